/*
 * Reads the holder's adapter position when the click happens, not at construction, and passes it
 * to onItemClick. If the holder is no longer bound, getAdapterPosition returns
 * RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
 */
package in.valririx.adapter;

import android.view.View;

/**
 * Runs, on each call: adapter.getOnItemClick().invoke(holder.getAdapterPosition());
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
