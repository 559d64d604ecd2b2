/*
 * Turns a click on a view into a call on AdvancedStockScreenerFilterActivity, so the activity can
 * hand this object to setOnClickListener instead of implementing the interface itself.
 */
package in.valririx.activities;

import android.view.View;

/**
 * Runs, on each call: this.activity.onSaveScreenerTapped();
 */
public final class AdvancedStockScreenerClickListener implements View.OnClickListener {
    /**
     * The clicked view is ignored; only this activity decides what the tap does.
     */
    public final AdvancedStockScreenerFilterActivity activity;

    public AdvancedStockScreenerClickListener(AdvancedStockScreenerFilterActivity advancedStockScreenerFilterActivity) {
        this.activity = advancedStockScreenerFilterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.onSaveScreenerTapped();
    }
}
