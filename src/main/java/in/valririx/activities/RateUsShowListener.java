/*
 * When the rate dialog is shown, passes the bottom sheet dialog fixed at construction and the
 * shown dialog interface to RateUsActivity.Companion.onRateDialogShow.
 */
package in.valririx.activities;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class RateUsShowListener implements DialogInterface.OnShowListener {
    public final BottomSheetDialog $dialog;

    public RateUsShowListener(BottomSheetDialog $dialog) {
        this.$dialog = $dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        RateUsActivity.Companion.onRateDialogShow(this.$dialog, dialogInterface);
    }
}
