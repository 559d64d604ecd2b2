package in.valririx.activities;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh listener; every pull gesture calls ScreenerFinancialActivity.handleRefresh once
 * with the stored activity.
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
