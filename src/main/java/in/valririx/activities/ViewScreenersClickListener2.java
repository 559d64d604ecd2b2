/*
 * Closes a message dialog when a view is clicked. The dialog is fixed when the listener is built,
 * and the clicked view is ignored.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Runs, on each click: this.$dialogMsg.dismissIfShowing();
 */
public final class ViewScreenersClickListener2 implements View.OnClickListener {
    public final DialogMsg $dialogMsg;

    public ViewScreenersClickListener2(DialogMsg $dialogMsg) {
        this.$dialogMsg = $dialogMsg;
    }

    @Override
    public final void onClick(View view) {
        this.$dialogMsg.dismissIfShowing();
    }
}
