/*
 * Click listener that calls finish on the held chart activity for every click, regardless of which
 * view was clicked.
 */
package in.valririx.activities;

import android.view.View;

public final class IntraDayAdvAndDecChartClickListenerTwo implements View.OnClickListener {
    public final IntraDayAdvAndDecChartActivity activity;

    public IntraDayAdvAndDecChartClickListenerTwo(IntraDayAdvAndDecChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
