/*
 * Stateless DialogPlus click handler; the dialog is dismissed only when the clicked view's id is
 * lifDoneTxtDialog, and any other view is ignored.
 */
package in.valririx.activities;

import in.valririx.R;
import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

public final class ScreenerFinancialDialogClickListener implements OnClickListener {
   @Override
   public final void onClick(DialogPlus dialog, View view) {
      if (view.getId() == R.id.lifDoneTxtDialog) {
         dialog.dismiss();
      }
   }
}
