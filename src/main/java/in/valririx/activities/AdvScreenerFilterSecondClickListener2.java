package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Keeps only the message dialog and passes it, with the view, to forwardDismissDialog.
 */
public final class AdvScreenerFilterSecondClickListener2 implements View.OnClickListener {
    public final DialogMsg $alertMsg;

    public AdvScreenerFilterSecondClickListener2(DialogMsg $alertMsg) {
        this.$alertMsg = $alertMsg;
    }

    @Override
    public final void onClick(View view) {
        AdvScreenerFilterActivity.forwardDismissDialog(this.$alertMsg, view);
    }
}
