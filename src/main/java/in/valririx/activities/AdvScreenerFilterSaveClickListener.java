/*
 * Click handler that ignores the clicked view and makes one call per click, dismissIfShowing on
 * the DialogMsg captured at construction.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Runs, on each click: 
 */
public final class AdvScreenerFilterSaveClickListener implements View.OnClickListener {
   public final DialogMsg dialog;

   public AdvScreenerFilterSaveClickListener(DialogMsg dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismissIfShowing();
   }
}
