package in.valririx.adapter;

import android.view.View;

/**
 * Captures the adapter and holder like the Q and P handlers but routes clicks to bind$lambda$6.
 */
public final class AdvStockScreenersOClickListener implements View.OnClickListener {
    public final AdvStockScreenersListAdapter adapter;
    public final AdvStockScreenersListAdapter.ViewHolder holder;

    public AdvStockScreenersOClickListener(AdvStockScreenersListAdapter adapter, AdvStockScreenersListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AdvStockScreenersListAdapter.ViewHolder.bind$lambda$6(adapter, holder, view);
    }
}
