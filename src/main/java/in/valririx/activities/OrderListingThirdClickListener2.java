package in.valririx.activities;

import android.view.View;

/**
 * Clicks open the plans screen and close this one; the activity is bound once at construction.
 */
public final class OrderListingThirdClickListener2 implements View.OnClickListener {
    public final OrderListingActivity activity;

    public OrderListingThirdClickListener2(OrderListingActivity orderListingActivity) {
        this.activity = orderListingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        android.content.Intent intPlans = new android.content.Intent(this.activity, PlansPagerActivity.class);
        intPlans.putExtra("isRenew", this.activity.isRenew());
        this.activity.startActivity(intPlans);
        this.activity.finish();
    }
}
