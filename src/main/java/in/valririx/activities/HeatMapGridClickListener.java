package in.valririx.activities;

import android.view.View;

/**
 * Click listener forwarding each click, with its view, to HeatMapGridActivity.forwardRetryClick.
 */
public final class HeatMapGridClickListener implements View.OnClickListener {
    public final HeatMapGridActivity activity;

    public HeatMapGridClickListener(HeatMapGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HeatMapGridActivity.forwardRetryClick(this.activity, view);
    }
}
