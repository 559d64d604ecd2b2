package in.valririx.activities;

import android.view.View;

public final class AdvScreenerFilterSecondClickListener implements View.OnClickListener {
    public final AdvScreenerFilterActivity activity;
    public AdvScreenerFilterSecondClickListener(AdvScreenerFilterActivity a){this.activity=a;}
    /**
     * Routes to forwardUpdateClick and passes the view through, so the handler receives the source
     * view.
     */
    @Override public void onClick(View v){AdvScreenerFilterActivity.forwardUpdateClick(activity,v);}
}
