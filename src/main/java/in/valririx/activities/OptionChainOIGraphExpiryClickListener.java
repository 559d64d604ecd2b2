/*
 * Click handler that sends the captured OptionChainOIGraphActivity and the clicked view to the
 * static onExpiryClick; it holds nothing else.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainOIGraphExpiryClickListener implements View.OnClickListener {
   public final OptionChainOIGraphActivity activity;

   public OptionChainOIGraphExpiryClickListener(OptionChainOIGraphActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      OptionChainOIGraphActivity.onExpiryClick(this.activity, view);
   }
}
