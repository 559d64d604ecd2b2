package in.valririx.activities;

import android.view.View;

/**
 * Each click forwards the view and captured activity to onBackClick.
 */
public final class OrderListingClickListener implements View.OnClickListener {
   public final OrderListingActivity activity;

   public OrderListingClickListener(OrderListingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      OrderListingActivity.onBackClick(this.activity, view);
   }
}
