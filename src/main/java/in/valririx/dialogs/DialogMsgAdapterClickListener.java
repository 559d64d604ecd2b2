/*
 * On click, hands the adapter's current selection to the callback and then dismisses the dialog.
 */
package in.valririx.dialogs;

import android.app.Dialog;
import android.view.View;

import in.valririx.adapter.CheckBoxWithLimitAdapter;

import kotlin.jvm.functions.Function1;

public final class DialogMsgAdapterClickListener implements View.OnClickListener {
    public final CheckBoxWithLimitAdapter adapter;
    public final Function1 callback;
    public final Dialog dialog;

    public DialogMsgAdapterClickListener(Function1 function1, CheckBoxWithLimitAdapter checkBoxWithLimitAdapter, Dialog dialog) {
        this.callback = function1;
        this.adapter = checkBoxWithLimitAdapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Copies the selection into a new ArrayList first, so the callback gets a list of its own.
        // The callback runs before dismiss, so if it throws, the dialog stays open.
        this.callback.invoke(new java.util.ArrayList<>(this.adapter.getSelectedItems()));
        this.dialog.dismiss();
    }
}
