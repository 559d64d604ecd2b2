/*
 * Stores an OptionsScreenerListAdapter and one of its ViewHolders. On each click it hands both,
 * with the clicked view, to OptionsScreenerListAdapter.ViewHolder.bind$lambda$8, and only that
 * target differs from the O and P listeners.
 */
package in.valririx.adapter;

import android.view.View;

public final class OptionsScreenerQClickListener implements View.OnClickListener {
    public final OptionsScreenerListAdapter adapter;
    public final OptionsScreenerListAdapter.ViewHolder holder;

    public OptionsScreenerQClickListener(OptionsScreenerListAdapter adapter, OptionsScreenerListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        OptionsScreenerListAdapter.ViewHolder.bind$lambda$8(adapter, holder, view);
    }
}
