package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Bound to one dialog at creation; every click passes that same dialog to onDismissClickC.
 */
public final class AdvScreenerFilterSaveClickListener implements View.OnClickListener {
   public final DialogMsg dialog;

   public AdvScreenerFilterSaveClickListener(DialogMsg dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      AdvScreenerFilterActivity$fastSaveScreener$1.onDismissClickC(this.dialog, view);
   }
}
