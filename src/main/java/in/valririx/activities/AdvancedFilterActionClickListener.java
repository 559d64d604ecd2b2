package in.valririx.activities;

import android.view.View;

/**
 * One of several listeners on the same filter activity; this one routes clicks to onTabFourClick.
 */
public final class AdvancedFilterActionClickListener implements View.OnClickListener {
    public final AdvancedStockScreenerFilterActivity activity;
    public AdvancedFilterActionClickListener(AdvancedStockScreenerFilterActivity activity) { this.activity = activity; }

    @Override public void onClick(View view) { AdvancedStockScreenerFilterActivity.onTabFourClick(activity, view); }
}
