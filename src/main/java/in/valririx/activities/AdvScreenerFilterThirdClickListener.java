/*
 * Third listener of the same shape; each click and its view reach the activity's onClick
 * unchanged, so the view is what separates it from the other two.
 */
package in.valririx.activities;

import android.view.View;

public final class AdvScreenerFilterThirdClickListener implements View.OnClickListener {
    public final AdvScreenerFilterActivity activity;
    public AdvScreenerFilterThirdClickListener(AdvScreenerFilterActivity a){this.activity=a;}
    /**
     * Runs, on each click: 
     */
    @Override public void onClick(View v){activity.onClick(v);}
}
