/*
 * Holds one DialogMsg given at construction and acts on it for every click, whichever view it is
 * attached to.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Runs, on each click: this.dialog.dismissIfShowing();
 */
public final class AdvScreenerUpdateSecondClickListener implements View.OnClickListener {
    /**
     * Final, so the dialog this listener acts on cannot be swapped after construction.
     */
    public final DialogMsg dialog;

    public AdvScreenerUpdateSecondClickListener(DialogMsg dialogMsg) {
        this.dialog = dialogMsg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismissIfShowing();
    }
}
