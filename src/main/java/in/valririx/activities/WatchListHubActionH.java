/*
 * RxJava Action that takes no arguments; each run passes the captured ViewWatchListActivity to the
 * static onHubConnected.
 */
package in.valririx.activities;

import io.reactivex.functions.Action;

public final class WatchListHubActionH implements Action {
   public final ViewWatchListActivity activity;

   public WatchListHubActionH(ViewWatchListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      ViewWatchListActivity$connectHub$1$1.onHubConnected(this.activity);
   }
}
