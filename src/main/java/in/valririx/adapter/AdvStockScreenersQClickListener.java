package in.valririx.adapter;

import android.view.View;

/**
 * Captures the adapter and holder; a click runs the adapter's callback for the item click of the holder's row.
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
        adapter.getOnItemClick().invoke(holder.getAdapterPosition());
    }
}
