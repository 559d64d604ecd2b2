/*
 * Makes a click behave like selecting the activity's filter menu item, by passing that item to
 * onOptionsItemSelected, so both paths run the same handler.
 */
package in.valririx.activities;

import android.view.View;

/**
 * Runs, on each call: this.activity.onOptionsItemSelected(this.activity.getItemFilter());
 */
public final class ScreenerFinancialClickListener implements View.OnClickListener {
    public final ScreenerFinancialActivity activity;

    public ScreenerFinancialClickListener(ScreenerFinancialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onOptionsItemSelected(this.activity.getItemFilter());
    }
}
