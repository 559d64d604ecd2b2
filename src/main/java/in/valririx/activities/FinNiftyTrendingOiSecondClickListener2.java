/*
 * Routes each click to the static handlePeriodFiveClick on FinNiftyTrendingOiActivity, passing the
 * activity and the clicked view.
 */
package in.valririx.activities;

import android.view.View;

public final class FinNiftyTrendingOiSecondClickListener2 implements View.OnClickListener {
    public final FinNiftyTrendingOiActivity activity;

    public FinNiftyTrendingOiSecondClickListener2(FinNiftyTrendingOiActivity finNiftyTrendingOiActivity) {
        this.activity = finNiftyTrendingOiActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FinNiftyTrendingOiActivity.handlePeriodFiveClick(this.activity, view);
    }
}
