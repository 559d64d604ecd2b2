/*
 * On each click, dismisses the message dialog through dismissIfShowing and then calls finish on
 * the activity, in that order; the clicked view is not used.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

public final class ApplyCallbackClickListener implements View.OnClickListener {
    public final DialogMsg dialog;
    public final ApplyCallbackActivity activity;

    public ApplyCallbackClickListener(DialogMsg dialog, ApplyCallbackActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismissIfShowing();
        activity.finish();
    }
}
