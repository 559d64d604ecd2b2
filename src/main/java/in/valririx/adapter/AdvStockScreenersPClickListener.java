package in.valririx.adapter;

import android.view.View;

/**
 * Captures the adapter and holder like its O and Q siblings; clicks go to bind$lambda$5.
 */
public final class AdvStockScreenersPClickListener implements View.OnClickListener {
    public final AdvStockScreenersListAdapter adapter;
    public final AdvStockScreenersListAdapter.ViewHolder holder;

    public AdvStockScreenersPClickListener(AdvStockScreenersListAdapter adapter, AdvStockScreenersListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AdvStockScreenersListAdapter.ViewHolder.bind$lambda$5(adapter, holder, view);
    }
}
