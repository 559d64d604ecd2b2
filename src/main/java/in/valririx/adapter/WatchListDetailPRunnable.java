package in.valririx.adapter;

import java.util.ArrayList;

/**
 * Twin of WatchListDetailHolderRunnable but runs onAddItemsAsyncP; the list is shared, not copied.
 */
public final class WatchListDetailPRunnable implements Runnable {
    public final WatchListDetailAdapter.ViewHolder holder;
    public final ArrayList items;

    public WatchListDetailPRunnable(WatchListDetailAdapter.ViewHolder holder, ArrayList items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public final void run() {
        WatchListDetailAdapter.ViewHolder.onAddItemsAsyncP$lambda$1$lambda$0(holder, items);
    }
}
