/*
 * Forwards each value from an observed LiveData, with the activity and DialogMsg fixed at
 * construction, to the static onSaveScreenerResult.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import in.valririx.dialogs.DialogMsg;

import org.json.JSONObject;

public final class AdvancedStockScreenerFilterJsonObserver implements Observer {
   public final AdvancedStockScreenerFilterActivity activity;
   public final DialogMsg dialog;

   public AdvancedStockScreenerFilterJsonObserver(AdvancedStockScreenerFilterActivity activity, DialogMsg dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onChanged(Object value) {
      // The unchecked cast throws ClassCastException if anything but a JSONObject is emitted; a
      // null value passes the cast unchanged.
      AdvancedStockScreenerFilterActivity.onSaveScreenerResult(this.activity, this.dialog, (JSONObject)value);
   }
}
