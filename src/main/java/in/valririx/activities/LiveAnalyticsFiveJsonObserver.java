/*
 * Observes a Boolean flag and, on every change, sends the captured activity and five JSONObjects
 * fixed at construction, plus the new flag, to onLoadingStateChanged.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class LiveAnalyticsFiveJsonObserver implements Observer {
   public final LiveAnalyticsActivity activity;
   /**
    * Fields are declared out of order, but the constructor assigns each by name and onChanged
    * passes them first to fifth.
    */
   public final JSONObject first;
   public final JSONObject fifth;
   public final JSONObject fourth;
   public final JSONObject second;
   public final JSONObject third;

   public LiveAnalyticsFiveJsonObserver(LiveAnalyticsActivity activity, JSONObject first, JSONObject second, JSONObject third, JSONObject fourth, JSONObject fifth) {
      this.activity = activity;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
      this.fifth = fifth;
   }

   @Override
   public final void onChanged(Object value) {
      // The Boolean cast requires the LiveData to emit Booleans; a null passes the cast and
      // reaches the callee as null.
      LiveAnalyticsActivity.onLoadingStateChanged(this.activity, this.first, this.second, this.third, this.fourth, this.fifth, (Boolean)value);
   }
}
