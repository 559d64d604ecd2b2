/*
 * Click handler that fetches the upcoming orders at click time and shows them with the value 2. It
 * mirrors OrderListingSecondClickListener, which passes the current orders and the value 1.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** View.OnClickListener backing {@link OrderListingActivity} call sites. */
public final class OrderListingThirdClickListener implements View.OnClickListener {

    public final OrderListingActivity activity;

    public OrderListingThirdClickListener(@NonNull OrderListingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        // getUpcomingOrders is read on each click, so the list shown reflects the activity's
        // latest state.
        activity.showOrders(activity.getUpcomingOrders(), 2);
    }
}
