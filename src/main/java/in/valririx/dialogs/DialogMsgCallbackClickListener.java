/*
 * Wraps a one-argument function as a click listener: every click invokes it with the view that was
 * clicked and ignores its result.
 */
package in.valririx.dialogs;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class DialogMsgCallbackClickListener implements View.OnClickListener {
    public final Function1 callback;

    public DialogMsgCallbackClickListener(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void onClick(View view) {
        this.callback.invoke(view);
    }
}
