/*
 * Closes the message dialog through dismissIfShowing whenever a click arrives, without regard to
 * which view was clicked.
 */
package in.valririx.dialogs;

import android.view.View;

public final class DialogMsgOwnerClickListener implements View.OnClickListener {
    public final DialogMsg dialogMsg;

    public DialogMsgOwnerClickListener(DialogMsg dialogMsg) {
        this.dialogMsg = dialogMsg;
    }

    @Override
    public final void onClick(View view) {
        this.dialogMsg.dismissIfShowing();
    }
}
