/*
 * Adapts a click into a call on AdvancedStockScreenerFilterActivity; the listener keeps no state
 * of its own beyond the activity reference.
 */
package in.valririx.activities;

import android.view.View;

/**
 * Runs, on each call: this.activity.onTabTwoTapped();
 */
public final class AdvancedStockScreenerFourthClickListener implements View.OnClickListener {
    /**
     * Bound once at construction; the clicked view is never read, so one instance can serve any
     * view.
     */
    public final AdvancedStockScreenerFilterActivity activity;

    public AdvancedStockScreenerFourthClickListener(AdvancedStockScreenerFilterActivity advancedStockScreenerFilterActivity) {
        this.activity = advancedStockScreenerFilterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.onTabTwoTapped();
    }
}
