/*
 * Forwards each click, with the view, to the static bridgeAdvanceToggleClick of
 * IntraDayAdvAndDecChartActivity for the activity captured at construction.
 */
package in.valririx.activities;

import android.view.View;

public final class IntraDayAdvAndDecChartClickListenerThree implements View.OnClickListener {
    public final IntraDayAdvAndDecChartActivity activity;

    public IntraDayAdvAndDecChartClickListenerThree(IntraDayAdvAndDecChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        IntraDayAdvAndDecChartActivity.bridgeAdvanceToggleClick(activity, view);
    }
}
