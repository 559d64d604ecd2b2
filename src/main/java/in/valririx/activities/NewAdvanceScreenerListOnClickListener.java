/*
 * Click handler that passes the captured NewAdvanceScreenerListActivity and the clicked view to
 * the static onRetryClick; it keeps nothing else.
 */
package in.valririx.activities;

import android.view.View;

public final class NewAdvanceScreenerListOnClickListener implements View.OnClickListener {
   public final NewAdvanceScreenerListActivity activity;

   public NewAdvanceScreenerListOnClickListener(NewAdvanceScreenerListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      NewAdvanceScreenerListActivity.onRetryClick(this.activity, view);
   }
}
