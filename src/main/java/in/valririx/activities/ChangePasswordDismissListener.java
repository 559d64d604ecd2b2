package in.valririx.activities;

import android.content.DialogInterface;

import in.valririx.dialogs.DialogMsg;

/**
 * Fires however the dialog is dismissed, by code, back press or cancel; both captured objects go
 * to onFastChangeListener.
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
      ChangePasswordActivity$fastChangePassword$1.onFastChangeListener(this.dialog, this.activity, dialogInterface);
   }
}
