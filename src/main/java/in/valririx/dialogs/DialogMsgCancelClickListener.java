/*
 * Dismisses the held dialog on any click; the clicked view is ignored, so one instance can serve
 * several buttons.
 */
package in.valririx.dialogs;

import android.app.Dialog;
import android.view.View;

public final class DialogMsgCancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogMsgCancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
