/*
 * Calls the wrapped one-argument function with the view on each click, making any Kotlin function
 * usable as a click listener.
 */
package in.valririx.dialogs;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class DialogMsgSecondCallbackClickListener implements View.OnClickListener {
    public final Function1 callback;

    public DialogMsgSecondCallbackClickListener(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void onClick(View view) {
        this.callback.invoke(view);
    }
}
