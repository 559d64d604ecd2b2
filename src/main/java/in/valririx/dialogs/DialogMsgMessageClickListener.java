/*
 * Bridges a click to a one-argument function, which is called with the clicked view while anything
 * it returns is thrown away.
 */
package in.valririx.dialogs;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class DialogMsgMessageClickListener implements View.OnClickListener {
    public final Function1 callback;

    public DialogMsgMessageClickListener(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void onClick(View view) {
        this.callback.invoke(view);
    }
}
