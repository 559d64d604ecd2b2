/*
 * Routes each click to DialogMsg.onAlternateDialogClick with the DialogMsg captured at
 * construction and the clicked view.
 */
package in.valririx.dialogs;

import android.view.View;

public final class DialogMsgClickListenerC implements View.OnClickListener {
    public final DialogMsg dialogMsg;

    public DialogMsgClickListenerC(DialogMsg dialogMsg) {
        this.dialogMsg = dialogMsg;
    }

    @Override
    public final void onClick(View view) {
        DialogMsg.onAlternateDialogClick(this.dialogMsg, view);
    }
}
