/*
 * Runnable that loads the home activity's deferred content through a static HomeActivity method
 * when run.
 */
package in.valririx.activities;

public final class HomeDeferredRunnable implements Runnable {
    public final HomeActivity activity;
    public HomeDeferredRunnable(HomeActivity activity) { this.activity = activity; }
    @Override public void run() { HomeActivity.loadDeferredContent(activity); }
}
