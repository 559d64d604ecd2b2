/*
 * Each click passes the view to handleHomeClick on the captured OptionChainActivity; it holds no
 * other state.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainStrikeClickListener implements View.OnClickListener {
   public final OptionChainActivity activity;

   public OptionChainStrikeClickListener(OptionChainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.handleHomeClick(view);
   }
}
