/*
 * Runs a no-argument callback on a click and then closes the message dialog through
 * dismissIfShowing.
 */
package in.valririx.dialogs;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DialogMsgCallbackHolderClickListener implements View.OnClickListener {
    public final Function0 callback;
    public final DialogMsg dialogMsg;

    public DialogMsgCallbackHolderClickListener(Function0 function0, DialogMsg dialogMsg) {
        this.callback = function0;
        this.dialogMsg = dialogMsg;
    }

    @Override
    public final void onClick(View view) {
        // The callback runs first; if it throws, the dismiss call below is never reached and the
        // dialog stays open.
        this.callback.invoke();
        this.dialogMsg.dismissIfShowing();
    }
}
