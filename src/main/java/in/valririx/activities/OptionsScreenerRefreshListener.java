package in.valririx.activities;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh listener; each pull gesture calls handleRefresh once for the stored activity.
 */
public final class OptionsScreenerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final OptionsScreenerActivity activity;

    public OptionsScreenerRefreshListener(OptionsScreenerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        this.activity.getSymbolsData();
    }
}
