package in.valririx.adapter;

import android.view.View;

/**
 * Counterpart of ScreenersOClickListener over the same adapter and holder; clicks go to
 * bind$lambda$7.
 */
public final class ScreenersPClickListener implements View.OnClickListener {
    public final ScreenersListAdapter adapter;
    public final ScreenersListAdapter.ViewHolder holder;

    public ScreenersPClickListener(ScreenersListAdapter adapter, ScreenersListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        adapter.getOnEditClick().invoke(holder.getAdapterPosition());
    }
}
