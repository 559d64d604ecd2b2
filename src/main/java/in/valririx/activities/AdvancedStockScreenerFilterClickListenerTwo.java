/*
 * Click listener bound to one screener filter activity; every click calls its onTabOneTapped, and
 * the clicked view is not passed on.
 */
package in.valririx.activities;

import android.view.View;

public final class AdvancedStockScreenerFilterClickListenerTwo implements View.OnClickListener {
    public final AdvancedStockScreenerFilterActivity activity;

    public AdvancedStockScreenerFilterClickListenerTwo(AdvancedStockScreenerFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onTabOneTapped();
    }
}
