/*
 * Keeps a CheckBoxListAdapter.ViewHolder, its adapter and a View from construction. On each click
 * it passes these and the clicked view to CheckBoxListAdapter.ViewHolder.binds$lambda$1.
 */
package in.valririx.adapter;

import android.view.View;

public final class CheckBoxListClickListener implements View.OnClickListener {
    public final CheckBoxListAdapter.ViewHolder holder;
    public final CheckBoxListAdapter adapter;
    /**
     * This view is separate from the clicked view given to onClick, and both reach the handler.
     */
    public final View view;

    public CheckBoxListClickListener(CheckBoxListAdapter.ViewHolder holder, CheckBoxListAdapter adapter, View view) {
        this.holder = holder;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public final void onClick(View it) {
        CheckBoxListAdapter.ViewHolder.binds$lambda$1(holder, adapter, view, it);
    }
}
