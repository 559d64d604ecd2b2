/*
 * Observer that casts each emitted value to Boolean and passes it, with the captured
 * MyPortfolioActivity, to the static onLoadingChanged.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

public final class MyPortfolioBooleanObserver implements Observer {
   public final MyPortfolioActivity activity;

   public MyPortfolioBooleanObserver(MyPortfolioActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      MyPortfolioActivity.onLoadingChanged(this.activity, (Boolean)value);
   }
}
