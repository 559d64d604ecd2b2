/*
 * Forwards each click, with its view, to the static RazorPayActivity.dismissDialogAndFinish for
 * the activity given at construction.
 */
package in.valririx.activities;

import android.view.View;

public final class RazorPaySendResponseClickListener implements View.OnClickListener {
    public final RazorPayActivity activity;

    public RazorPaySendResponseClickListener(RazorPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RazorPayActivity.dismissDialogAndFinish(activity, view);
    }
}
