/*
 * Click handler that ignores the view and calls onBackPressed on the captured
 * SharePriceChartActivity; no other state.
 */
package in.valririx.activities;

import android.view.View;

public final class SharePriceChartClickListener implements View.OnClickListener {
   public final SharePriceChartActivity activity;

   public SharePriceChartClickListener(SharePriceChartActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.onBackPressed();
   }
}
