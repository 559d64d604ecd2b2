/*
 * Captures an AlertViewHolder, the CheckBoxModel of its row and an AlertClickListener. On every
 * checked-state change it passes them, with the button and its new state, to
 * AlertFilterAdapter.AlertViewHolder.bind$lambda$1.
 */
package in.valririx.adapter;

import android.widget.CompoundButton;

import in.valririx.fragments.CheckBoxModel;

public final class AlertFilterCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AlertFilterAdapter.AlertViewHolder holder;
    /**
     * This field is final, so the listener keeps acting on this model even if the holder later
     * shows another row.
     */
    public final CheckBoxModel model;
    public final AlertClickListener listener;

    public AlertFilterCheckedChangeListener(AlertFilterAdapter.AlertViewHolder holder, CheckBoxModel model, AlertClickListener listener) {
        this.holder = holder;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AlertFilterAdapter.AlertViewHolder.bind$lambda$1(holder, model, listener, buttonView, isChecked);
    }
}
