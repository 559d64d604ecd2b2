package in.valririx.activities;

/**
 * A Runnable, not a click listener, though it runs the activity's retry listener.
 */
public final class AdvScreenerListRunnable implements Runnable {
    public final AdvScreenerListActivity activity;

    public AdvScreenerListRunnable(AdvScreenerListActivity advScreenerListActivity) {
        this.activity = advScreenerListActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.getRetryListener().onClick(null);
    }
}
