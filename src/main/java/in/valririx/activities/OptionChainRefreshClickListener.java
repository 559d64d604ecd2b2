/*
 * Despite the class name, each click calls openAnalytics on the captured OptionChainActivity,
 * passing the clicked view.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainRefreshClickListener implements View.OnClickListener {
   public final OptionChainActivity activity;

   public OptionChainRefreshClickListener(OptionChainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.openAnalytics(view);
   }
}
