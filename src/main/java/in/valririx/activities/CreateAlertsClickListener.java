/*
 * Routes each click, with the clicked view, to the companion's onSymbolClicked for the activity
 * captured when this listener was built.
 */
package in.valririx.activities;

import android.view.View;

public final class CreateAlertsClickListener implements View.OnClickListener {
    public final CreateAlertsActivity activity;

    public CreateAlertsClickListener(CreateAlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CreateAlertsActivity.Companion.onSymbolClicked(activity, view);
    }
}
