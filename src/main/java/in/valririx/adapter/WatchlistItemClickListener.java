/*
 * Click handler that forwards the adapter, row holder and watchlist item captured at construction,
 * together with the clicked view, to the static ViewHolder.onWatchClick.
 */
package in.valririx.adapter;

import android.view.View;

import in.valririx.model.WatchListModel;

public final class WatchlistItemClickListener implements View.OnClickListener {
    public final NewVerticalWatchlistAdapter adapter;
    public final NewVerticalWatchlistAdapter.ViewHolder holder;
    /**
     * Fixed at construction; the click reports this item, not one looked up from the holder.
     */
    public final WatchListModel watchListModel;

    public WatchlistItemClickListener(NewVerticalWatchlistAdapter adapter, NewVerticalWatchlistAdapter.ViewHolder holder, WatchListModel watchListModel) {
        this.adapter = adapter;
        this.holder = holder;
        this.watchListModel = watchListModel;
    }

    @Override
    public final void onClick(View v) {
        NewVerticalWatchlistAdapter.ViewHolder.onWatchClick(this.adapter, this.holder, this.watchListModel, v);
    }
}
