/*
 * Observer that casts each emitted value to JSONObject and passes it, with the captured activity,
 * to OptionChainOIGraphActivity.onGraphDataLoaded.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class OptionChainOIGraphJsonObserver implements Observer {
   public final OptionChainOIGraphActivity activity;

   public OptionChainOIGraphJsonObserver(OptionChainOIGraphActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      OptionChainOIGraphActivity.onGraphDataLoaded(this.activity, (JSONObject)value);
   }
}
