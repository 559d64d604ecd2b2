/*
 * Click handler for one symbol: the string fixed at construction is passed, with the activity and
 * clicked view, to onSymbolClick, so each symbol needs its own instance.
 */
package in.valririx.activities;

import android.view.View;

public final class MyPortfolioSymbolClickListener implements View.OnClickListener {
   public final MyPortfolioActivity activity;
   public final String symbol;

   public MyPortfolioSymbolClickListener(MyPortfolioActivity activity, String symbol) {
      this.activity = activity;
      this.symbol = symbol;
   }

   @Override
   public final void onClick(View view) {
      MyPortfolioActivity.onSymbolClick(this.activity, this.symbol, view);
   }
}
