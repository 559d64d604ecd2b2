/*
 * Click listener that ignores the clicked view and calls resetFilters on the stored
 * AdvancedStockScreenerFilterActivity each time it fires.
 */
package in.valririx.activities;

import android.view.View;

public final class AdvancedScreenerClickListener implements View.OnClickListener {
    public final AdvancedStockScreenerFilterActivity activity;
    public AdvancedScreenerClickListener(AdvancedStockScreenerFilterActivity a){this.activity=a;}
    @Override public void onClick(View v){activity.resetFilters();}
}
