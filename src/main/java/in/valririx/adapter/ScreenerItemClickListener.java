package in.valririx.adapter;

import android.view.View;

/**
 * Click handler that forwards to ViewHolder.handleDeleteClick with the adapter and holder captured
 * at construction.
 */
public final class ScreenerItemClickListener implements View.OnClickListener {
    public final ScreenersListAdapter adapter;
    public final ScreenersListAdapter.ViewHolder holder;

    public ScreenerItemClickListener(ScreenersListAdapter adapter, ScreenersListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.getOnDeleteClick().invoke(this.holder.getAdapterPosition());
    }
}
