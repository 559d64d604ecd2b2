package in.valririx.activities;

import android.view.View;

/**
 * Clicks go to invokePlansClicked; the activity is bound once at construction and never replaced.
 */
public final class OrderListingThirdClickListener2 implements View.OnClickListener {
    public final OrderListingActivity activity;

    public OrderListingThirdClickListener2(OrderListingActivity orderListingActivity) {
        this.activity = orderListingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OrderListingActivity.invokePlansClicked(this.activity, view);
    }
}
