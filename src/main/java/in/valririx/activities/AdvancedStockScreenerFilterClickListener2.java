/*
 * Listener whose only state is the DialogMsg passed in. The clicked view is discarded, so the same
 * instance can be attached to several views.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Runs, on each call: this.dialog.dismissIfShowing();
 */
public final class AdvancedStockScreenerFilterClickListener2 implements View.OnClickListener {
   public final DialogMsg dialog;

   public AdvancedStockScreenerFilterClickListener2(DialogMsg dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismissIfShowing();
   }
}
