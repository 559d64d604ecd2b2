/*
 * Holds a PlanPagerAdapter and a PlanModel. On each click it passes both, with the clicked view,
 * to the static PlanPagerAdapter.onCreateViewHolder$lambda$3$lambda$2.
 */
package in.valririx.adapter;

import android.view.View;

import in.valririx.model.PlanModel;

public final class PlanPagerClickListener implements View.OnClickListener {
    public final PlanPagerAdapter adapter;
    public final PlanModel model;

    public PlanPagerClickListener(PlanPagerAdapter adapter, PlanModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        PlanPagerAdapter.onCreateViewHolder$lambda$3$lambda$2(adapter, model, view);
    }
}
