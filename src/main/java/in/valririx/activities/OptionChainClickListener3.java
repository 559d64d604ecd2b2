/*
 * Each click hands the view to the captured OptionChainActivity's showSymbolDialog; the listener
 * keeps no other state.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainClickListener3 implements View.OnClickListener {
   public final OptionChainActivity activity;

   public OptionChainClickListener3(OptionChainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.showSymbolDialog(view);
   }
}
