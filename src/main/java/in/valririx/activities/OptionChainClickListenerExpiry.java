/*
 * Each click hands the view to the captured OptionChainActivity's showExpiryDialog; the listener
 * keeps no other state.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainClickListenerExpiry implements View.OnClickListener {
   public final OptionChainActivity activity;

   public OptionChainClickListenerExpiry(OptionChainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.showExpiryDialog(view);
   }
}
