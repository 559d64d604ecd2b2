/*
 * Click listener bound to one filter activity that reports any click as a tap on its third tab,
 * ignoring the clicked view.
 */
package in.valririx.activities;

import android.view.View;

public final class AdvancedFilterClickListener implements View.OnClickListener {
    public final AdvancedStockScreenerFilterActivity activity;
    public AdvancedFilterClickListener(AdvancedStockScreenerFilterActivity activity) { this.activity = activity; }

    @Override public void onClick(View view) { activity.onTabThreeTapped(); }
}
