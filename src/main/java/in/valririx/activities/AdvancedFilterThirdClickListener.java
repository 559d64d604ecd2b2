/*
 * Click listener bound to one filter activity; the clicked view is discarded, so the close action
 * runs the same way from any view it is set on.
 */
package in.valririx.activities;

import android.view.View;

/**
 * Runs, on each call: activity.onCloseTapped();
 */
public final class AdvancedFilterThirdClickListener implements View.OnClickListener {
    public final AdvancedStockScreenerFilterActivity activity;
    public AdvancedFilterThirdClickListener(AdvancedStockScreenerFilterActivity activity) { this.activity = activity; }

    @Override public void onClick(View view) { activity.onCloseTapped(); }
}
