/*
 * Swipe-to-refresh listener: each pull-down gesture calls the static
 * BseOptionChainActivity.refreshOptionChain with the activity given at construction.
 */
package in.valririx.activities;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class BseOptionChainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BseOptionChainActivity activity;
    public BseOptionChainRefreshListener(BseOptionChainActivity a){this.activity=a;}
    @Override public void onRefresh(){BseOptionChainActivity.refreshOptionChain(activity);}
}
