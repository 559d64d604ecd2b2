/*
 * When run, passes the stored ViewHolder and item list to
 * WatchListStockDetailAdapter.ViewHolder.onAddItemsAsync$lambda$1$lambda$0. The field holds the
 * same list object given at construction, so edits made before the task runs are seen.
 */
package in.valririx.adapter;

import java.util.ArrayList;

public final class WatchListStockDetailHolderRunnable implements Runnable {
    public final WatchListStockDetailAdapter.ViewHolder holder;
    public final ArrayList items;

    public WatchListStockDetailHolderRunnable(WatchListStockDetailAdapter.ViewHolder holder, ArrayList items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public final void run() {
        WatchListStockDetailAdapter.ViewHolder.onAddItemsAsync$lambda$1$lambda$0(holder, items);
    }
}
