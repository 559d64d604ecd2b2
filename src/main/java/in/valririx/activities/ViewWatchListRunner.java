/*
 * Runnable that calls updateMenuVisibility on the captured ViewWatchListActivity each time it is
 * run.
 */
package in.valririx.activities;

public final class ViewWatchListRunner implements Runnable {
    public final ViewWatchListActivity activity;
    public ViewWatchListRunner(ViewWatchListActivity activity){this.activity=activity;}
    @Override public void run(){activity.updateMenuVisibility();}
}
