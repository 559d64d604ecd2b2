/*
 * Runs on every dismissal of the dialog, however it is triggered. It passes the captured Activity
 * and the dismissed DialogInterface to RateUsActivity.Companion.onCreateDialog.
 */
package in.valririx.activities;

import android.app.Activity;
import android.content.DialogInterface;

public final class RateUsDismissListener implements DialogInterface.OnDismissListener {
   public final Activity activity;

   public RateUsDismissListener(Activity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      RateUsActivity.Companion.onCreateDialog(this.activity, dialogInterface);
   }
}
