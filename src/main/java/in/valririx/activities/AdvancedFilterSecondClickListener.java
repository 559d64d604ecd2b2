package in.valririx.activities;

import android.view.View;

/**
 * Another listener on the filter activity; clicks route to onTabFiveClick with the activity and
 * view.
 */
public final class AdvancedFilterSecondClickListener implements View.OnClickListener {
    public final AdvancedStockScreenerFilterActivity activity;
    public AdvancedFilterSecondClickListener(AdvancedStockScreenerFilterActivity activity) { this.activity = activity; }

    @Override public void onClick(View view) { AdvancedStockScreenerFilterActivity.onTabFiveClick(activity, view); }
}
