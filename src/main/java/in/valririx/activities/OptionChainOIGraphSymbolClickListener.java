/*
 * Click handler that sends the captured OptionChainOIGraphActivity and the clicked view to the
 * static onSymbolClick; it holds nothing else.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainOIGraphSymbolClickListener implements View.OnClickListener {
   public final OptionChainOIGraphActivity activity;

   public OptionChainOIGraphSymbolClickListener(OptionChainOIGraphActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      OptionChainOIGraphActivity.onSymbolClick(this.activity, view);
   }
}
