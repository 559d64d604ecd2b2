/*
 * Dismisses the dialog it was given whenever a click arrives; the view argument plays no part.
 */
package in.valririx.dialogs;

import android.app.Dialog;
import android.view.View;

public final class DialogMsgViewClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogMsgViewClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
