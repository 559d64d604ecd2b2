/*
 * Runnable that refreshes the bound home activity's state through a static HomeActivity method.
 */
package in.valririx.activities;

public final class HomeRunnable implements Runnable {
    public final HomeActivity activity;
    public HomeRunnable(HomeActivity activity) { this.activity = activity; }
    @Override public void run() { HomeActivity.refreshHomeState(activity); }
}
