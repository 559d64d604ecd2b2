package in.valririx.adapter;

import android.view.View;

/**
 * Sends each click with the adapter and holder stored at construction to
 * ViewHolder.onChipClick.
 */
public final class WatchListsAdvStkFilterClickListener implements View.OnClickListener {
    public final WatchListsAdvStkFilterAdapter adapter;
    public final WatchListsAdvStkFilterAdapter.ViewHolder holder;

    public WatchListsAdvStkFilterClickListener(WatchListsAdvStkFilterAdapter adapter, WatchListsAdvStkFilterAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.onChipClick(view);
    }
}
