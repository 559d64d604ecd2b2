/*
 * When run, calls WatchListStockDetailAdapter.onBindViewHolder$lambda$1 with the adapter and the
 * position fixed at construction, whatever the list holds by then.
 */
package in.valririx.adapter;

public final class WatchListStockDetailRunnable implements Runnable {
    public final WatchListStockDetailAdapter adapter;
    public final int position;

    public WatchListStockDetailRunnable(WatchListStockDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        WatchListStockDetailAdapter.onBindViewHolder$lambda$1(adapter, position);
    }
}
