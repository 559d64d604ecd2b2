package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Holds only the dialog; each click passes it to onSecondaryDeleteClickListener without any list
 * position.
 */
public final class ViewScreenersDeleteDialogClickListenerF implements View.OnClickListener {
   public final DialogMsg dialog;

   public ViewScreenersDeleteDialogClickListenerF(DialogMsg dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      ViewScreenersActivity$fastDeleteScreener$1.onSecondaryDeleteClickListener(this.dialog, view);
   }
}
