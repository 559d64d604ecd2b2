/*
 * Observer that casts each emitted value to JSONObject and passes it, with the captured activity,
 * to the static onAnalyticsDataChanged.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class LiveAnalyticsJsonObserver implements Observer {
   public final LiveAnalyticsActivity activity;

   public LiveAnalyticsJsonObserver(LiveAnalyticsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      LiveAnalyticsActivity.onAnalyticsDataChanged(this.activity, (JSONObject)value);
   }
}
