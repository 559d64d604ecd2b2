package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Holds only the dialog. Unlike ApplyCallbackClickListener, it only dismisses the dialog.
 */
public final class ApplyCallbackDialogClickListener implements View.OnClickListener {
    public final DialogMsg dialog;

    public ApplyCallbackDialogClickListener(DialogMsg dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismissIfShowing();
    }
}
