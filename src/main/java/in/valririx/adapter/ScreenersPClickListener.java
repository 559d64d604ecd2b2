/*
 * Reads the holder's adapter position when the click happens, not at construction, and passes it
 * to onEditClick. If the holder is no longer bound, getAdapterPosition returns
 * RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
 */
package in.valririx.adapter;

import android.view.View;

/**
 * Runs, on each call: adapter.getOnEditClick().invoke(holder.getAdapterPosition());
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
