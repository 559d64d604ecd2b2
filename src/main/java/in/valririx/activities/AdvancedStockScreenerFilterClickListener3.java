package in.valririx.activities;

import android.view.View;

/**
 * Each click forwards the view and captured activity to onApplyFilterClick; the listener keeps no
 * other state.
 */
public final class AdvancedStockScreenerFilterClickListener3 implements View.OnClickListener {
   public final AdvancedStockScreenerFilterActivity activity;

   public AdvancedStockScreenerFilterClickListener3(AdvancedStockScreenerFilterActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      AdvancedStockScreenerFilterActivity.onApplyFilterClick(this.activity, view);
   }
}
