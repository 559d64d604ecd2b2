/*
 * Observer that casts each emitted value to a raw List and passes it, with the captured activity,
 * to OptionsScreenerActivity.onScreenerListChanged.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import java.util.List;

public final class OptionsScreenerChangedObserver implements Observer {
   public final OptionsScreenerActivity activity;

   public OptionsScreenerChangedObserver(OptionsScreenerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      OptionsScreenerActivity.onScreenerListChanged(this.activity, (List)value);
   }
}
