/*
 * Closes one message dialog when a view is clicked. The clicked view is ignored, and the dialog is
 * fixed for the life of the listener.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Runs, on each click: this.$dialogMsg.dismissIfShowing();
 */
public final class ViewScreenersThirdClickListener implements View.OnClickListener {
    public final DialogMsg $dialogMsg;

    public ViewScreenersThirdClickListener(DialogMsg $dialogMsg) {
        this.$dialogMsg = $dialogMsg;
    }

    @Override
    public final void onClick(View view) {
        this.$dialogMsg.dismissIfShowing();
    }
}
