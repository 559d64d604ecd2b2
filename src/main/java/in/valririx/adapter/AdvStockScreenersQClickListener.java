package in.valririx.adapter;

import android.view.View;

/**
 * One of three AdvStockScreeners click handlers; this one calls bind$lambda$4, the O variant $6,
 * the P variant $5.
 */
public final class AdvStockScreenersQClickListener implements View.OnClickListener {
    public final AdvStockScreenersListAdapter adapter;
    public final AdvStockScreenersListAdapter.ViewHolder holder;

    public AdvStockScreenersQClickListener(AdvStockScreenersListAdapter adapter, AdvStockScreenersListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AdvStockScreenersListAdapter.ViewHolder.bind$lambda$4(adapter, holder, view);
    }
}
