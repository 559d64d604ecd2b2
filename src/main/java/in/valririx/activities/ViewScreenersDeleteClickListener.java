/*
 * Confirms deleting one screener row: it dismisses the dialog, removes the entry at the captured
 * position from the activity's list, then rebuilds the adapter.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

public final class ViewScreenersDeleteClickListener implements View.OnClickListener {
   public final DialogMsg dialog;
   public final ViewScreenersActivity activity;
   public final int position;

   public ViewScreenersDeleteClickListener(DialogMsg dialog, ViewScreenersActivity activity, int position) {
      this.dialog = dialog;
      this.activity = activity;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismissIfShowing();
      // Removes by int index, so position must still match the entry shown when this listener was
      // built.
      this.activity.getArrayScreenerModel().remove(this.position);
      this.activity.fillAdapter();
   }
}
