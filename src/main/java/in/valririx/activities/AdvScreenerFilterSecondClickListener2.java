/*
 * Closes one message dialog when a view is clicked. The dialog is fixed when the listener is
 * built, so an instance always acts on that same dialog.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Runs, on each click: this.$alertMsg.dismissIfShowing();
 */
public final class AdvScreenerFilterSecondClickListener2 implements View.OnClickListener {
    public final DialogMsg $alertMsg;

    public AdvScreenerFilterSecondClickListener2(DialogMsg $alertMsg) {
        this.$alertMsg = $alertMsg;
    }

    @Override
    public final void onClick(View view) {
        this.$alertMsg.dismissIfShowing();
    }
}
