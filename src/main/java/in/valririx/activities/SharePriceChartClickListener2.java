/*
 * Click handler that routes each click to the bound SharePriceChartActivity's onBackPressed, so
 * the view behaves like the system back action. The clicked view is ignored.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** View.OnClickListener backing the SharePriceChart call sites. */
public final class SharePriceChartClickListener2 implements View.OnClickListener {

    public final SharePriceChartActivity activity;

    public SharePriceChartClickListener2(@NonNull SharePriceChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        activity.onBackPressed();
    }
}
