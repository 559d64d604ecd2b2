/*
 * Sends a click to DialogMsg's static dismissDialogAndClearSessions, passing the message dialog
 * captured at construction and the clicked view.
 */
package in.valririx.dialogs;

import android.view.View;

public final class DialogMsgHostClickListener implements View.OnClickListener {
    public final DialogMsg dialogMsg;

    public DialogMsgHostClickListener(DialogMsg dialogMsg) {
        this.dialogMsg = dialogMsg;
    }

    @Override
    public final void onClick(View view) {
        DialogMsg.dismissDialogAndClearSessions(this.dialogMsg, view);
    }
}
