/*
 * The clicked view is ignored; onBackPressed is called directly on the activity held since
 * construction, so that activity's own back handling applies.
 */
package in.valririx.activities;

import android.view.View;

/**
 * Each click goes back from the captured activity.
 */
public final class OrderListingClickListener implements View.OnClickListener {
   public final OrderListingActivity activity;

   public OrderListingClickListener(OrderListingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.onBackPressed();
   }
}
