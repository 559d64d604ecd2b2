/*
 * Click listener that shows the activity's expired orders.
 */
package in.valririx.activities;

import android.view.View;

public final class OrderListingClickListener3 implements View.OnClickListener {
    public final OrderListingActivity activity;

    public OrderListingClickListener3(OrderListingActivity orderListingActivity) {
        this.activity = orderListingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Expired orders are fetched at click time, so the current list is used; 3 is passed
        // through unchanged.
        this.activity.showOrders(this.activity.getExpiredOrders(), 3);
    }
}
