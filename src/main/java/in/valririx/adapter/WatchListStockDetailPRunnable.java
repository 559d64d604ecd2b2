/*
 * When run, passes the stored ViewHolder and item list to
 * WatchListStockDetailAdapter.ViewHolder.onAddItemsAsyncP$lambda$1$lambda$0. The field holds the
 * same list object given at construction, so edits made before the task runs are seen.
 */
package in.valririx.adapter;

import java.util.ArrayList;

public final class WatchListStockDetailPRunnable implements Runnable {
    public final WatchListStockDetailAdapter.ViewHolder holder;
    public final ArrayList items;

    public WatchListStockDetailPRunnable(WatchListStockDetailAdapter.ViewHolder holder, ArrayList items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public final void run() {
        WatchListStockDetailAdapter.ViewHolder.onAddItemsAsyncP$lambda$1$lambda$0(holder, items);
    }
}
