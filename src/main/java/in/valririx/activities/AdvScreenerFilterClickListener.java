package in.valririx.activities;

import android.view.View;

public final class AdvScreenerFilterClickListener implements View.OnClickListener {
    public final AdvScreenerFilterActivity activity;
    public AdvScreenerFilterClickListener(AdvScreenerFilterActivity activity){this.activity=activity;}
    /**
     * Each of the three AdvScreenerFilter listeners routes to a different forward method.
     */
    @Override public void onClick(View v){AdvScreenerFilterActivity.forwardShowWatchlistTab(activity,v);}
}
