/*
 * Click listener that passes every click, along with the clicked view, to the onClick method of
 * the AdvScreenerFilterActivity it was built with.
 */
package in.valririx.activities;

import android.view.View;

public final class AdvScreenerFilterClickListener implements View.OnClickListener {
    public final AdvScreenerFilterActivity activity;
    public AdvScreenerFilterClickListener(AdvScreenerFilterActivity activity){this.activity=activity;}
    /**
     * Runs, on each click: 
     */
    @Override public void onClick(View v){activity.onClick(v);}
}
