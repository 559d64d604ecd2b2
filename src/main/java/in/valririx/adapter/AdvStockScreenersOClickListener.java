package in.valririx.adapter;

import android.view.View;

/**
 * Captures the adapter and holder; a click runs the adapter's callback for the delete click of the holder's row.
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
        adapter.getOnDeleteClick().invoke(holder.getAdapterPosition());
    }
}
