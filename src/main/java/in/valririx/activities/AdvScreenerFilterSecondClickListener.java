/*
 * Second of three listeners with the same shape; each click and its view go to the activity's
 * onClick, so the passed view is what tells these clicks apart.
 */
package in.valririx.activities;

import android.view.View;

public final class AdvScreenerFilterSecondClickListener implements View.OnClickListener {
    public final AdvScreenerFilterActivity activity;
    public AdvScreenerFilterSecondClickListener(AdvScreenerFilterActivity a){this.activity=a;}
    /**
     * Runs, on each click: 
     */
    @Override public void onClick(View v){activity.onClick(v);}
}
