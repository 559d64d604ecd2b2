package in.valririx.activities;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

/**
 * Stateless; DialogPlus passes the dialog and clicked view on every call.
 */
public final class ScreenerFinancialDialogClickListener implements OnClickListener {
   @Override
   public final void onClick(DialogPlus dialog, View view) {
      ScreenerFinancialActivity.onDialogItemClick(dialog, view);
   }
}
