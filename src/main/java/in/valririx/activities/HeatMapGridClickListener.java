package in.valririx.activities;

import android.view.View;

/**
 * Click listener forwarding each click, with its view, to HeatMapGridActivity.loadCompanies.
 */
public final class HeatMapGridClickListener implements View.OnClickListener {
    public final HeatMapGridActivity activity;

    public HeatMapGridClickListener(HeatMapGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadCompanies();
    }
}
