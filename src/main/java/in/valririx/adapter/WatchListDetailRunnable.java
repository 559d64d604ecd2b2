package in.valririx.adapter;

/**
 * Runs refreshItemAt for the adapter and position captured when the task was created.
 */
public final class WatchListDetailRunnable implements Runnable {
    public final WatchListDetailAdapter adapter;
    public final int position;

    public WatchListDetailRunnable(WatchListDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        adapter.refreshItemAt(adapter, position);
    }
}
