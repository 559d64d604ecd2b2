/*
 * Runnable that, when run, calls the static HomeActivity.menuItem11 with the activity it captured.
 */
package in.valririx.activities;

public final class HomeActivityRunnable implements Runnable {
    public final HomeActivity activity;
    public HomeActivityRunnable(HomeActivity activity){this.activity=activity;}
    @Override public void run(){HomeActivity.menuItem11(activity);}
}
