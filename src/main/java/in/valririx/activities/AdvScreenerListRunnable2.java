/*
 * Runnable that starts the screener activity's timer counter when run; the counter is fetched from
 * the activity on each run.
 */
package in.valririx.activities;

public final class AdvScreenerListRunnable2 implements Runnable {
    public final AdvScreenerListActivity activity;
    public AdvScreenerListRunnable2(AdvScreenerListActivity activity) { this.activity = activity; }
    @Override public void run() { activity.getTimerCounter().start(); }
}
