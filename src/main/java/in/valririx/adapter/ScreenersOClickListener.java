package in.valririx.adapter;

import android.view.View;

/**
 * Shares adapter and holder with ScreenersPClickListener but calls bind$lambda$4 rather than $7.
 */
public final class ScreenersOClickListener implements View.OnClickListener {
    public final ScreenersListAdapter adapter;
    public final ScreenersListAdapter.ViewHolder holder;

    public ScreenersOClickListener(ScreenersListAdapter adapter, ScreenersListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        adapter.getOnItemClick().invoke(holder.getAdapterPosition());
    }
}
