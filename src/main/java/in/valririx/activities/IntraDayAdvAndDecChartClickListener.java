/*
 * Each click calls getStockTypePos on the held chart activity, passing the clicked view; nothing
 * from that call is used here.
 */
package in.valririx.activities;

import android.view.View;

public final class IntraDayAdvAndDecChartClickListener implements View.OnClickListener {
    public final IntraDayAdvAndDecChartActivity activity;

    public IntraDayAdvAndDecChartClickListener(IntraDayAdvAndDecChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.getStockTypePos(view);
    }
}
