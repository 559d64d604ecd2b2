package in.valririx.activities;

import android.view.View;

/**
 * Click listener forwarding each click to handleSecondClick, not the handleClick used by
 * ScreenerFinancialClickListener.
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
