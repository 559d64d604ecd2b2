/*
 * Stores an OptionsScreenerListAdapter and one of its ViewHolders. On each click it hands both,
 * with the clicked view, to OptionsScreenerListAdapter.ViewHolder.bind$lambda$9.
 */
package in.valririx.adapter;

import android.view.View;

public final class OptionsScreenerOClickListener implements View.OnClickListener {
    public final OptionsScreenerListAdapter adapter;
    public final OptionsScreenerListAdapter.ViewHolder holder;

    public OptionsScreenerOClickListener(OptionsScreenerListAdapter adapter, OptionsScreenerListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        OptionsScreenerListAdapter.ViewHolder.bind$lambda$9(adapter, holder, view);
    }
}
