/*
 * Closes one message dialog when a view is clicked. The clicked view is ignored, and the dialog is
 * fixed for the life of the listener.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Runs, on each call: this.$alertMsg.dismissIfShowing();
 */
public final class AdvancedStockScreenerFilterThirdClickListener implements View.OnClickListener {
    public final DialogMsg $alertMsg;

    public AdvancedStockScreenerFilterThirdClickListener(DialogMsg $alertMsg) {
        this.$alertMsg = $alertMsg;
    }

    @Override
    public final void onClick(View view) {
        this.$alertMsg.dismissIfShowing();
    }
}
