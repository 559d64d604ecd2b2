/*
 * Each click calls dismiss on the single Dialog stored at construction, and the view argument
 * plays no part.
 */
package in.valririx.dialogs;

import android.app.Dialog;
import android.view.View;

public final class DialogMsgThirdClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogMsgThirdClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
