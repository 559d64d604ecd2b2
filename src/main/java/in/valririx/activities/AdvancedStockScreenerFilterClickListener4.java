/*
 * Click listener bound to one screener filter activity; every click calls its onLiveAnalyticsTap
 * without passing along which view was tapped.
 */
package in.valririx.activities;

import android.view.View;

public final class AdvancedStockScreenerFilterClickListener4 implements View.OnClickListener {
    public final AdvancedStockScreenerFilterActivity activity;

    public AdvancedStockScreenerFilterClickListener4(AdvancedStockScreenerFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onLiveAnalyticsTap();
    }
}
