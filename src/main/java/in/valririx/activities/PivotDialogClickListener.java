package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Captures the dialog and the pivot activity; a click passes the dialog to the activity's
 * onParseErrorDialogConfirmed.
 */
public final class PivotDialogClickListener implements View.OnClickListener {
    public final DialogMsg dialog;
    public final PivotCalculatorActivity activity;
    public PivotDialogClickListener(DialogMsg dialog, PivotCalculatorActivity activity) {
        this.dialog = dialog; this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onParseErrorDialogConfirmed(dialog);
    }
}
