/*
 * Runnable that calls disconnectHub on the captured ViewWatchListActivity each time it is run.
 */
package in.valririx.activities;

public final class ViewWatchListSecondRunner implements Runnable {
    public final ViewWatchListActivity activity;
    public ViewWatchListSecondRunner(ViewWatchListActivity activity){this.activity=activity;}
    @Override public void run(){activity.disconnectHub();}
}
