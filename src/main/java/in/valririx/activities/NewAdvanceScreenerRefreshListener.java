/*
 * Swipe-to-refresh callback that takes no arguments. Each refresh gesture calls
 * NewAdvanceScreenerListActivity.onSwipeRefresh with the activity held since construction.
 */
package in.valririx.activities;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class NewAdvanceScreenerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
   public final NewAdvanceScreenerListActivity activity;

   public NewAdvanceScreenerRefreshListener(NewAdvanceScreenerListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onRefresh() {
      NewAdvanceScreenerListActivity.onSwipeRefresh(this.activity);
   }
}
