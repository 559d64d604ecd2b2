/*
 * Swipe-to-refresh listener that reloads live analytics on the bound activity, passing true to
 * loadLiveAnalytics for every pull-to-refresh gesture.
 */
package in.valririx.activities;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class LiveAnalyticsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final LiveAnalyticsActivity activity;
    public LiveAnalyticsRefreshListener(LiveAnalyticsActivity activity) { this.activity = activity; }
    @Override public void onRefresh() { activity.loadLiveAnalytics(true); }
}
