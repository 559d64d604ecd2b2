/*
 * Forwards every click to a stored function as its single argument, the clicked view, and discards
 * what the function returns.
 */
package in.valririx.dialogs;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class DialogMsgWarningClickListener implements View.OnClickListener {
    public final Function1 callback;

    public DialogMsgWarningClickListener(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void onClick(View view) {
        this.callback.invoke(view);
    }
}
