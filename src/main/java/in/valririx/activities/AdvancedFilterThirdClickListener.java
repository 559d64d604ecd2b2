package in.valririx.activities;

import android.view.View;

/**
 * Click listener on the filter activity routing to onCloseClick, with the bound activity and view.
 */
public final class AdvancedFilterThirdClickListener implements View.OnClickListener {
    public final AdvancedStockScreenerFilterActivity activity;
    public AdvancedFilterThirdClickListener(AdvancedStockScreenerFilterActivity activity) { this.activity = activity; }

    @Override public void onClick(View view) { AdvancedStockScreenerFilterActivity.onCloseClick(activity, view); }
}
