/*
 * On any click, asks the DialogMsg held since construction to dismissIfShowing; the clicked view
 * itself is not used.
 */
package in.valririx.dialogs;

import android.view.View;

public final class DialogMsgClickListener implements View.OnClickListener {
    public final DialogMsg dialogMsg;

    public DialogMsgClickListener(DialogMsg dialogMsg) {
        this.dialogMsg = dialogMsg;
    }

    @Override
    public final void onClick(View view) {
        this.dialogMsg.dismissIfShowing();
    }
}
