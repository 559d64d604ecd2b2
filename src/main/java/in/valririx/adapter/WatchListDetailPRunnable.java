package in.valririx.adapter;

import java.util.ArrayList;

/**
 * Twin of WatchListDetailHolderRunnable but sets the light sparkline; the list is shared, not copied.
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
        holder.setLightSparkAdapter(holder, items);
    }
}
