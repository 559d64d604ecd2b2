/*
 * Delivers a stored list to a callback when clicked and then dismisses the dialog that was passed
 * in.
 */
package in.valririx.dialogs;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DialogMsgListClickListener implements View.OnClickListener {
    public final List items;
    public final Function1 callback;
    public final Dialog dialog;

    public DialogMsgListClickListener(List list, Function1 function1, Dialog dialog) {
        this.items = list;
        this.callback = function1;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The callback gets the list held since construction, not the clicked view; if it throws,
        // the dismiss below is skipped.
        this.callback.invoke(this.items);
        this.dialog.dismiss();
    }
}
