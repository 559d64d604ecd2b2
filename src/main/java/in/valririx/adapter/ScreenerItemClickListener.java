/*
 * Click handler that reports the holder's current row to the adapter's onDeleteClick callback.
 */
package in.valririx.adapter;

import android.view.View;

/**
 * Runs, on each call: this.adapter.getOnDeleteClick().invoke(this.holder.getAdapterPosition());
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
        // The position is read at click time, so a moved row reports its current index; a holder
        // without one yields RecyclerView.NO_POSITION (-1), which is passed on unchanged.
        this.adapter.getOnDeleteClick().invoke(this.holder.getAdapterPosition());
    }
}
