package in.valririx.activities;

import android.content.DialogInterface;

import in.valririx.dialogs.DialogMsg;

/**
 * Fires however the dialog is dismissed, by code, back press or cancel; it closes the dialog the
 * DialogMsg holds and finishes the activity.
 */
public final class ChangePasswordDismissListener implements DialogInterface.OnDismissListener {
   public final DialogMsg dialog;
   public final ChangePasswordActivity activity;

   public ChangePasswordDismissListener(DialogMsg dialog, ChangePasswordActivity activity) {
      this.dialog = dialog;
      this.activity = activity;
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      this.dialog.getDialog().dismiss();
      this.activity.finish();
   }
}
