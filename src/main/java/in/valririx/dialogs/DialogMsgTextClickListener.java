/*
 * Makes a Kotlin function usable as a click listener: the clicked view is passed to it and its
 * return value is ignored.
 */
package in.valririx.dialogs;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class DialogMsgTextClickListener implements View.OnClickListener {
    public final Function1 callback;

    public DialogMsgTextClickListener(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void onClick(View view) {
        this.callback.invoke(view);
    }
}
