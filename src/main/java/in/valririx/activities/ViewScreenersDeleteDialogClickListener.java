package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Holds only the dialog; each click hands it to onCloseClickListener, with no position.
 */
public final class ViewScreenersDeleteDialogClickListener implements View.OnClickListener {
   public final DialogMsg dialog;

   public ViewScreenersDeleteDialogClickListener(DialogMsg dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      ViewScreenersActivity$fastDeleteScreener$1.onCloseClickListener(this.dialog, view);
   }
}
