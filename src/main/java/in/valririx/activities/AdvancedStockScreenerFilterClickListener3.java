/*
 * Holds the AdvancedStockScreenerFilterActivity it was built with for as long as the listener
 * lives. The clicked view is not passed on, so the activity cannot tell which view fired.
 */
package in.valririx.activities;

import android.view.View;

/**
 * Runs, on each call: this.activity.onLiveAnalyticsTapAlt();
 */
public final class AdvancedStockScreenerFilterClickListener3 implements View.OnClickListener {
   public final AdvancedStockScreenerFilterActivity activity;

   public AdvancedStockScreenerFilterClickListener3(AdvancedStockScreenerFilterActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.onLiveAnalyticsTapAlt();
   }
}
