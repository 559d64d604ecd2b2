/*
 * Calls dismiss directly on the platform Dialog from getDialog rather than using dismissIfShowing,
 * so a null from getDialog would throw NullPointerException.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Holds only the dialog; a click dismisses it.
 */
public final class PivotCalculatorDialogClickListener implements View.OnClickListener {
    public final DialogMsg dialog;

    public PivotCalculatorDialogClickListener(DialogMsg dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.getDialog().dismiss();
    }
}
