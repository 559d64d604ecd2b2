/*
 * Reloads the stored screener activity on each click, ignoring which view was clicked, so it can
 * back a retry button.
 */
package in.valririx.activities;

import android.view.View;

/**
 * Runs, on each call: this.activity.reloadScreener();
 */
public final class ScreenerFinancialSecondClickListener implements View.OnClickListener {
    public final ScreenerFinancialActivity activity;

    public ScreenerFinancialSecondClickListener(ScreenerFinancialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.reloadScreener();
    }
}
