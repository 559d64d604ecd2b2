/*
 * Click listener bound to one DialogMsg at construction; what a click does depends only on that
 * dialog, never on the clicked view.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Runs, on each click: this.dialog.dismissIfShowing();
 */
public final class AdvScreenerUpdateClickListener implements View.OnClickListener {
    /**
     * Set once and never replaced, so every click acts on this same dialog.
     */
    public final DialogMsg dialog;

    public AdvScreenerUpdateClickListener(DialogMsg dialogMsg) {
        this.dialog = dialogMsg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismissIfShowing();
    }
}
