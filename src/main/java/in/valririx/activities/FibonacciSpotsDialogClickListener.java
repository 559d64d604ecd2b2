package in.valririx.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Holds the platform Dialog, not DialogMsg; each click dismisses it.
 */
public final class FibonacciSpotsDialogClickListener implements View.OnClickListener {
   public final Dialog dialog;

   public FibonacciSpotsDialogClickListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
