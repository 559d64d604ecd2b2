/*
 * Swipe-to-refresh callback that reloads the stored screener activity. Nothing in this listener
 * stops the refresh indicator itself.
 */
package in.valririx.activities;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Runs, on each call: this.activity.reloadScreener();
 */
public final class ScreenerFinancialRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ScreenerFinancialActivity activity;

    public ScreenerFinancialRefreshListener(ScreenerFinancialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        this.activity.reloadScreener();
    }
}
