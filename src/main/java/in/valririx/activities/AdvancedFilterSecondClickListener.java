/*
 * Click listener bound to one filter activity; the clicked view is discarded, so the same tab-five
 * action runs whichever view it is attached to.
 */
package in.valririx.activities;

import android.view.View;

/**
 * Runs, on each call: activity.onTabFiveTapped();
 */
public final class AdvancedFilterSecondClickListener implements View.OnClickListener {
    public final AdvancedStockScreenerFilterActivity activity;
    public AdvancedFilterSecondClickListener(AdvancedStockScreenerFilterActivity activity) { this.activity = activity; }

    @Override public void onClick(View view) { activity.onTabFiveTapped(); }
}
