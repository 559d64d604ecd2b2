/*
 * Runnable that re-enables refreshing on the bound screener list activity by setting its
 * can-refresh flag to true when run.
 */
package in.valririx.activities;

public final class AdvScreenerListRefreshRunnable implements Runnable {
    public final AdvScreenerListActivity activity;
    public AdvScreenerListRefreshRunnable(AdvScreenerListActivity activity) { this.activity = activity; }
    @Override public void run() { activity.setCanRefresh(true); }
}
