package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Holds only the dialog, so its handler cannot reach the activity through this listener.
 */
public final class PivotCalculatorDialogClickListener implements View.OnClickListener {
    public final DialogMsg dialog;

    public PivotCalculatorDialogClickListener(DialogMsg dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PivotCalculatorActivity.handleDialogDismiss(dialog, view);
    }
}
