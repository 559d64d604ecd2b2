package in.valririx.activities;

import android.view.View;

/**
 * Click listener forwarding every click, with its view, to ScreenerFinancialActivity.handleClick.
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
