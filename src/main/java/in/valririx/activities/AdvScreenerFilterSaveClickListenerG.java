/*
 * Keeps one DialogMsg for its whole life. A click ignores its view argument and just asks that
 * dialog to dismissIfShowing, with nothing else changed.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Runs, on each click: 
 */
public final class AdvScreenerFilterSaveClickListenerG implements View.OnClickListener {
   public final DialogMsg dialog;

   public AdvScreenerFilterSaveClickListenerG(DialogMsg dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismissIfShowing();
   }
}
