/*
 * Observer that casts each emitted value to a raw List and passes it to the captured
 * ScreenerFinancialActivity's onScreenerListLoaded.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ScreenerFinancialChangedObserver implements Observer {
   public final ScreenerFinancialActivity activity;

   public ScreenerFinancialChangedObserver(ScreenerFinancialActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      this.activity.onScreenerListLoaded((List)value);
   }
}
