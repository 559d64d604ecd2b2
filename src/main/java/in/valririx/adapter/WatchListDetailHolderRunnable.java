/*
 * Task that, when run, calls setSparkAdapter on the stored holder, passing the holder itself and
 * the stored item list.
 */
package in.valririx.adapter;

import java.util.ArrayList;

public final class WatchListDetailHolderRunnable implements Runnable {
    public final WatchListDetailAdapter.ViewHolder holder;
    public final ArrayList items;

    public WatchListDetailHolderRunnable(WatchListDetailAdapter.ViewHolder holder, ArrayList items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public final void run() {
        holder.setSparkAdapter(holder, items);
    }
}
