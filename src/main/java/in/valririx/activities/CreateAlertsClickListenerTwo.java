/*
 * Routes each click, with the clicked view, to the companion's onSaveClicked for the activity
 * captured when this listener was built.
 */
package in.valririx.activities;

import android.view.View;

public final class CreateAlertsClickListenerTwo implements View.OnClickListener {
    public final CreateAlertsActivity activity;

    public CreateAlertsClickListenerTwo(CreateAlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CreateAlertsActivity.Companion.onSaveClicked(activity, view);
    }
}
