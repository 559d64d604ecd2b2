package in.valririx.activities;

import android.view.View;

public final class AdvScreenerFilterThirdClickListener implements View.OnClickListener {
    public final AdvScreenerFilterActivity activity;
    public AdvScreenerFilterThirdClickListener(AdvScreenerFilterActivity a){this.activity=a;}
    /**
     * Routes to forwardOpenWatchList, whereas the first listener routes to
     * forwardShowWatchlistTab.
     */
    @Override public void onClick(View v){AdvScreenerFilterActivity.forwardOpenWatchList(activity,v);}
}
