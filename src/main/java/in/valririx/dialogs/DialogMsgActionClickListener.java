/*
 * Adapts a Kotlin one-argument function to View.OnClickListener by calling it with the clicked
 * view; whatever the function returns is discarded.
 */
package in.valririx.dialogs;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class DialogMsgActionClickListener implements View.OnClickListener {
    public final Function1 callback;

    public DialogMsgActionClickListener(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void onClick(View view) {
        this.callback.invoke(view);
    }
}
