/*
 * Each click calls onRetryDialogConfirmed on the held activity with the held message dialog; the
 * clicked view is dropped, so the handler only sees the dialog.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

public final class PivotCalculatorClickListener implements View.OnClickListener {
    public final DialogMsg dialog;
    public final PivotCalculatorActivity activity;

    public PivotCalculatorClickListener(DialogMsg dialog, PivotCalculatorActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onRetryDialogConfirmed(dialog);
    }
}
