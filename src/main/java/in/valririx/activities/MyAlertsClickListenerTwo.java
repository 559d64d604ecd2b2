/*
 * Passes each click, with its view, to the static MyAlertsActivity.onDismissBridge for the
 * activity given at construction.
 */
package in.valririx.activities;

import android.view.View;

public final class MyAlertsClickListenerTwo implements View.OnClickListener {
    public final MyAlertsActivity activity;

    public MyAlertsClickListenerTwo(MyAlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MyAlertsActivity.onDismissBridge(activity, view);
    }
}
