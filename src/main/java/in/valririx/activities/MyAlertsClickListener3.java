/*
 * Passes each click, with its view, to the static MyAlertsActivity.onRetryDialogBridge for the
 * activity given at construction.
 */
package in.valririx.activities;

import android.view.View;

public final class MyAlertsClickListener3 implements View.OnClickListener {
    public final MyAlertsActivity activity;

    public MyAlertsClickListener3(MyAlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MyAlertsActivity.onRetryDialogBridge(activity, view);
    }
}
