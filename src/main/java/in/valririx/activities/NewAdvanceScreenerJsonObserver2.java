/*
 * Observer that casts each emitted value to JSONObject and hands it, with the captured activity,
 * to NewAdvanceScreenerListActivity.onScreenerListLoaded; a non-JSONObject value throws.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class NewAdvanceScreenerJsonObserver2 implements Observer {
   public final NewAdvanceScreenerListActivity activity;

   public NewAdvanceScreenerJsonObserver2(NewAdvanceScreenerListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      NewAdvanceScreenerListActivity.onScreenerListLoaded(this.activity, (JSONObject)value);
   }
}
