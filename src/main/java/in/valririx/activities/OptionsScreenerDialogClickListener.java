/*
 * Stateless DialogPlus click handler shared by all views in the dialog; only the close image
 * reacts.
 */
package in.valririx.activities;

import in.valririx.R;
import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

public final class OptionsScreenerDialogClickListener implements OnClickListener {
   @Override
   public final void onClick(DialogPlus dialog, View view) {
      // Clicks on any view whose id is not imgClose fall through and do nothing.
      if (view.getId() == R.id.imgClose) {
         dialog.dismiss();
      }
   }
}
