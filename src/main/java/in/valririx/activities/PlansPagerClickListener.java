/*
 * Click listener that hands the bound PlansPagerActivity and the clicked view to the static
 * PlansPagerActivity.plans method.
 */
package in.valririx.activities;

import android.view.View;

public final class PlansPagerClickListener implements View.OnClickListener {
    public final PlansPagerActivity activity;
    public PlansPagerClickListener(PlansPagerActivity activity){this.activity=activity;}
    @Override public void onClick(View v){PlansPagerActivity.plans(activity,v);}
}
