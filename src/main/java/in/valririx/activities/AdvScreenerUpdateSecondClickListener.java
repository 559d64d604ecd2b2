package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Counterpart of AdvScreenerUpdateClickListener for the same DialogMsg type, but routes to
 * onDismissClickA.
 */
public final class AdvScreenerUpdateSecondClickListener implements View.OnClickListener {
    public final DialogMsg dialog;

    public AdvScreenerUpdateSecondClickListener(DialogMsg dialogMsg) {
        this.dialog = dialogMsg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdvScreenerFilterActivity$onUpdateScreener$1.onDismissClickA(this.dialog, view);
    }
}
