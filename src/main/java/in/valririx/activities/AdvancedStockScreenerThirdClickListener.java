/*
 * Adapts a view click into a call on AdvancedStockScreenerFilterActivity, registered in place of
 * the activity itself as the click listener.
 */
package in.valririx.activities;

import android.view.View;

/**
 * Runs, on each call: this.activity.onEodToggled();
 */
public final class AdvancedStockScreenerThirdClickListener implements View.OnClickListener {
    /**
     * Final reference; the clicked view plays no part, and every tap reaches this same activity
     * instance.
     */
    public final AdvancedStockScreenerFilterActivity activity;

    public AdvancedStockScreenerThirdClickListener(AdvancedStockScreenerFilterActivity advancedStockScreenerFilterActivity) {
        this.activity = advancedStockScreenerFilterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.onEodToggled();
    }
}
