/*
 * Starts a company reload on the stored heat map activity with each click. The clicked view is
 * ignored, so one instance can serve several buttons.
 */
package in.valririx.activities;

import android.view.View;

/**
 * Click listener forwarding each click to HeatMapGridActivity.loadCompanies, like
 * HeatMapGridClickListener.
 */
public final class HeatMapGridSecondClickListener implements View.OnClickListener {
    public final HeatMapGridActivity activity;

    public HeatMapGridSecondClickListener(HeatMapGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadCompanies();
    }
}
