/*
 * Routes each click, with the clicked view, to the companion's onCloseClicked for the activity
 * captured when this listener was built.
 */
package in.valririx.activities;

import android.view.View;

public final class CreateAlertsClickListenerThree implements View.OnClickListener {
    public final CreateAlertsActivity activity;

    public CreateAlertsClickListenerThree(CreateAlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CreateAlertsActivity.Companion.onCloseClicked(activity, view);
    }
}
