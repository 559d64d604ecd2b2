/*
 * Click handler that sends the captured MyPortfolioActivity and the clicked view to the static
 * onAddClick; no other state.
 */
package in.valririx.activities;

import android.view.View;

public final class MyPortfolioClickListener implements View.OnClickListener {
   public final MyPortfolioActivity activity;

   public MyPortfolioClickListener(MyPortfolioActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      MyPortfolioActivity.onAddClick(this.activity, view);
   }
}
