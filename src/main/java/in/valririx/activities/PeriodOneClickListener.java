/*
 * Routes each click to the static handlePeriodOneClick on FinNiftyTrendingOiActivity, passing the
 * captured activity and the clicked view.
 */
package in.valririx.activities;

import android.view.View;

public final class PeriodOneClickListener implements View.OnClickListener {
    public final FinNiftyTrendingOiActivity activity;

    public PeriodOneClickListener(FinNiftyTrendingOiActivity finNiftyTrendingOiActivity) {
        this.activity = finNiftyTrendingOiActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FinNiftyTrendingOiActivity.handlePeriodOneClick(this.activity, view);
    }
}
