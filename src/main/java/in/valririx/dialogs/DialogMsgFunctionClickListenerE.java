/*
 * Passes each clicked view to the Function1 given at construction; its return value is discarded,
 * so only the callback's side effects matter.
 */
package in.valririx.dialogs;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class DialogMsgFunctionClickListenerE implements View.OnClickListener {
    public final Function1 callback;

    public DialogMsgFunctionClickListenerE(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void onClick(View view) {
        this.callback.invoke(view);
    }
}
