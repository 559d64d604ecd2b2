/*
 * Passes each click and its view to the static PlansPagerActivity.onClick, along with the activity
 * stored at construction.
 */
package in.valririx.activities;

import android.view.View;

public final class PlansPagerClickListener3 implements View.OnClickListener {
    public final PlansPagerActivity activity;

    public PlansPagerClickListener3(PlansPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PlansPagerActivity.onClick(activity, view);
    }
}
