/*
 * Stores a BseSettingsModel, a List, a BscOptionChainItemViewHolder and an OnBscItemClickListener.
 * On each change it passes all four, plus the toggled button and its new state, to
 * BscOptionChainItemViewHolder.binds$lambda$16.
 */
package in.valririx.adapter;

import android.widget.CompoundButton;

import in.valririx.dialogs.BseSettingsModel;

import java.util.List;

public final class BscOptionChainCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final BseSettingsModel model;
    /**
     * The list is stored as given, so the handler works on the caller's own list object, including
     * any changes made to it after construction.
     */
    public final List list;
    public final BscOptionChainItemViewHolder holder;
    public final OnBscItemClickListener listener;

    public BscOptionChainCheckedChangeListener(BseSettingsModel model, List list, BscOptionChainItemViewHolder holder, OnBscItemClickListener listener) {
        this.model = model;
        this.list = list;
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton it, boolean isChecked) {
        BscOptionChainItemViewHolder.binds$lambda$16(model, list, holder, listener, it, isChecked);
    }
}
