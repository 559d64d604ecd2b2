/*
 * Click listener holding one filter activity; every click is treated as a tap on the fourth tab,
 * whatever view it came from.
 */
package in.valririx.activities;

import android.view.View;

/**
 * Runs, on each call: activity.onTabFourTapped();
 */
public final class AdvancedFilterActionClickListener implements View.OnClickListener {
    public final AdvancedStockScreenerFilterActivity activity;
    public AdvancedFilterActionClickListener(AdvancedStockScreenerFilterActivity activity) { this.activity = activity; }

    @Override public void onClick(View view) { activity.onTabFourTapped(); }
}
