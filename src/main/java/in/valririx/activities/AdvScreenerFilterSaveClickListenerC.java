package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Bound to one dialog at creation; every click passes that dialog to onDismissClickA.
 */
public final class AdvScreenerFilterSaveClickListenerC implements View.OnClickListener {
   public final DialogMsg dialog;

   public AdvScreenerFilterSaveClickListenerC(DialogMsg dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      AdvScreenerFilterActivity$fastSaveScreener$1.onDismissClickA(this.dialog, view);
   }
}
