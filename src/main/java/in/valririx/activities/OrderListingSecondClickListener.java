/*
 * Click handler that fetches the current orders at click time and shows them with the value 1.
 * OrderListingThirdClickListener calls the same method with the upcoming orders and the value 2.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** View.OnClickListener backing {@link OrderListingActivity} call sites. */
public final class OrderListingSecondClickListener implements View.OnClickListener {

    public final OrderListingActivity activity;

    public OrderListingSecondClickListener(@NonNull OrderListingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        // The list is read when the click happens, not when the listener is built, so it reflects
        // the activity's latest state.
        activity.showOrders(activity.getCurrentOrders(), 1);
    }
}
