package in.valririx.activities;

import android.view.View;

/**
 * Click handler for one AdvancedStockScreenerFilterActivity; every click goes with its view to
 * onTabTwoClick.
 */
public final class AdvancedStockScreenerFourthClickListener implements View.OnClickListener {
    public final AdvancedStockScreenerFilterActivity activity;

    public AdvancedStockScreenerFourthClickListener(AdvancedStockScreenerFilterActivity advancedStockScreenerFilterActivity) {
        this.activity = advancedStockScreenerFilterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdvancedStockScreenerFilterActivity.onTabTwoClick(this.activity, view);
    }
}
