/*
 * RxJava Action that takes no arguments; each run passes the captured ViewWatchListActivity to the
 * static onHubInvoked.
 */
package in.valririx.activities;

import io.reactivex.functions.Action;

public final class WatchListHubActionG implements Action {
   public final ViewWatchListActivity activity;

   public WatchListHubActionG(ViewWatchListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      ViewWatchListActivity$connectHub$1$1.onHubInvoked(this.activity);
   }
}
