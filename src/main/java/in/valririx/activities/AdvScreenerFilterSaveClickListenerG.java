package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Bound to one dialog at creation; every click passes that dialog to onDismissClickE.
 */
public final class AdvScreenerFilterSaveClickListenerG implements View.OnClickListener {
   public final DialogMsg dialog;

   public AdvScreenerFilterSaveClickListenerG(DialogMsg dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      AdvScreenerFilterActivity$fastSaveScreener$1.onDismissClickE(this.dialog, view);
   }
}
