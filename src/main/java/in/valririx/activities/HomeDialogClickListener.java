/*
 * Captures a platform Dialog; each click passes that dialog and the clicked view to
 * HomeActivity.onDialogCloseClick, which decides what happens.
 */
package in.valririx.activities;

import android.app.Dialog;
import android.view.View;

public final class HomeDialogClickListener implements View.OnClickListener {
   public final Dialog dialog;

   public HomeDialogClickListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      HomeActivity.onDialogCloseClick(this.dialog, view);
   }
}
