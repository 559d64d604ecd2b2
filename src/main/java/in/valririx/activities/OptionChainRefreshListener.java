/*
 * Swipe-to-refresh listener for the option chain screen; SwipeRefreshLayout calls onRefresh after
 * a pull gesture, and this calls refreshData on the activity.
 */
package in.valririx.activities;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class OptionChainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final OptionChainActivity activity;

    public OptionChainRefreshListener(OptionChainActivity optionChainActivity) {
        this.activity = optionChainActivity;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        this.activity.refreshData();
    }
}
