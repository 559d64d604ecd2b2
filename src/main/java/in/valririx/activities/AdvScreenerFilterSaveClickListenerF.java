package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Bound to one dialog at creation; every click passes that dialog to onDismissClickD.
 */
public final class AdvScreenerFilterSaveClickListenerF implements View.OnClickListener {
   public final DialogMsg dialog;

   public AdvScreenerFilterSaveClickListenerF(DialogMsg dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      AdvScreenerFilterActivity$fastSaveScreener$1.onDismissClickD(this.dialog, view);
   }
}
