/*
 * Routes each click to DialogMsg.onPlayRatingClick with the DialogMsg captured at construction and
 * the clicked view.
 */
package in.valririx.dialogs;

import android.view.View;

public final class DialogMsgClickListenerD implements View.OnClickListener {
    public final DialogMsg dialogMsg;

    public DialogMsgClickListenerD(DialogMsg dialogMsg) {
        this.dialogMsg = dialogMsg;
    }

    @Override
    public final void onClick(View view) {
        DialogMsg.onPlayRatingClick(this.dialogMsg, view);
    }
}
