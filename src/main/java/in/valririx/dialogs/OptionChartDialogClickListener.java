package in.valririx.dialogs;

import in.valririx.R;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

/**
 * This listener holds no state, so one instance can serve any number of DialogPlus dialogs.
 */
public final class OptionChartDialogClickListener implements OnClickListener {

    @Override
    public final void onClick(DialogPlus dialogPlus, View view) {
        // Only the close row of the sheet reacts: it dismisses the dialog.
        if (view.getId() == R.id.llCloseBottomSheet) dialogPlus.dismiss();
    }
}
