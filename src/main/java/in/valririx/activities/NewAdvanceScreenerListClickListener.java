/*
 * Click handler that passes the captured NewAdvanceScreenerListActivity and the clicked view to
 * the static onBackClick; it keeps nothing else.
 */
package in.valririx.activities;

import android.view.View;

public final class NewAdvanceScreenerListClickListener implements View.OnClickListener {
   public final NewAdvanceScreenerListActivity activity;

   public NewAdvanceScreenerListClickListener(NewAdvanceScreenerListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      NewAdvanceScreenerListActivity.onBackClick(this.activity, view);
   }
}
