/*
 * Dismisses the Dialog given at construction on any click. The clicked view is ignored, so one
 * instance can serve several views.
 */
package in.valririx.dialogs;

import android.app.Dialog;
import android.view.View;

public final class DialogMsgDismissClickListenerG implements View.OnClickListener {
    public final Dialog dialog;

    public DialogMsgDismissClickListenerG(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
