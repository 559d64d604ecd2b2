package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Holds one DialogMsg and calls its dismissIfShowing on every click, ignoring the clicked view.
 */
public final class ViewScreenersDialogClickListener implements View.OnClickListener {
    public final DialogMsg dialog;

    public ViewScreenersDialogClickListener(DialogMsg dialogMsg) {
        this.dialog = dialogMsg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismissIfShowing();
    }
}
