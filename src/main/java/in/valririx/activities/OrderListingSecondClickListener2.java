package in.valririx.activities;

import android.view.View;

/**
 * Clicks open the plans screen for a renewal; the activity reference cannot change after construction.
 */
public final class OrderListingSecondClickListener2 implements View.OnClickListener {
    public final OrderListingActivity activity;

    public OrderListingSecondClickListener2(OrderListingActivity orderListingActivity) {
        this.activity = orderListingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        android.content.Intent intPlans = new android.content.Intent(this.activity, PlansPagerActivity.class);
        intPlans.putExtra("isRenew", true);
        this.activity.startActivity(intPlans);
    }
}
