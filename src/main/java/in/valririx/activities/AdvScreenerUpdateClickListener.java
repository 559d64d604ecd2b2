package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Captures the DialogMsg rather than an activity; clicks pass that dialog to onDismissClickB.
 */
public final class AdvScreenerUpdateClickListener implements View.OnClickListener {
    public final DialogMsg dialog;

    public AdvScreenerUpdateClickListener(DialogMsg dialogMsg) {
        this.dialog = dialogMsg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdvScreenerFilterActivity$onUpdateScreener$1.onDismissClickB(this.dialog, view);
    }
}
