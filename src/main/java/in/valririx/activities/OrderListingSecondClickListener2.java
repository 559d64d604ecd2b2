package in.valririx.activities;

import android.view.View;

/**
 * Clicks go to invokeRenewClicked; the activity reference cannot change after construction.
 */
public final class OrderListingSecondClickListener2 implements View.OnClickListener {
    public final OrderListingActivity activity;

    public OrderListingSecondClickListener2(OrderListingActivity orderListingActivity) {
        this.activity = orderListingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OrderListingActivity.invokeRenewClicked(this.activity, view);
    }
}
