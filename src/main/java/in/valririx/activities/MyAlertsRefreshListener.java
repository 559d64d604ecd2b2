/*
 * Swipe-to-refresh listener; each refresh gesture calls the static
 * MyAlertsActivity.onSwipeRefreshBridge with the held activity and no other arguments.
 */
package in.valririx.activities;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class MyAlertsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MyAlertsActivity activity;

    public MyAlertsRefreshListener(MyAlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        MyAlertsActivity.onSwipeRefreshBridge(activity);
    }
}
