/*
 * Swipe-to-refresh callback that reloads symbol data through the stored activity. Nothing in this
 * listener stops the refresh indicator itself.
 */
package in.valririx.activities;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Runs, on each call: this.activity.getSymbolsData();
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
