/*
 * Runnable that calls the static refresh-on-connect helper with the bound ViewWatchListActivity.
 * It holds no other state, so running it again simply repeats the call.
 */
package in.valririx.activities;

import androidx.annotation.NonNull;

/**
 * Runnable bound to {@link ViewWatchListActivity}; callback is
 * {@code ViewWatchListActivity$connectHub$1$1#refreshWatchListOnConnect(ViewWatchListActivity)}.
 */
public final class ViewWatchListHubRunnable implements Runnable {

    public final ViewWatchListActivity activity;

    public ViewWatchListHubRunnable(@NonNull ViewWatchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewWatchListActivity$connectHub$1$1.refreshWatchListOnConnect(activity);
    }
}
