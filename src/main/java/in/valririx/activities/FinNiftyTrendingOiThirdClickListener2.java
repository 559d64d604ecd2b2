/*
 * Routes each click to the static handlePeriodThreeClick on FinNiftyTrendingOiActivity, passing
 * the activity and the clicked view.
 */
package in.valririx.activities;

import android.view.View;

public final class FinNiftyTrendingOiThirdClickListener2 implements View.OnClickListener {
    public final FinNiftyTrendingOiActivity activity;

    public FinNiftyTrendingOiThirdClickListener2(FinNiftyTrendingOiActivity finNiftyTrendingOiActivity) {
        this.activity = finNiftyTrendingOiActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FinNiftyTrendingOiActivity.handlePeriodThreeClick(this.activity, view);
    }
}
