/*
 * Binds a FinancialOverviewModelTemp, the FinancialOverviewAdapter and a ViewHolder at
 * construction. On each click it forwards them, with the clicked view, to
 * FinancialOverviewAdapter.ViewHolder.bindViewHolder$lambda$14.
 */
package in.valririx.adapter;

import android.view.View;

import in.valririx.model.FinancialOverviewModelTemp;

public final class FinancialOverviewPClickListener implements View.OnClickListener {
    public final FinancialOverviewModelTemp model;
    public final FinancialOverviewAdapter adapter;
    public final FinancialOverviewAdapter.ViewHolder holder;

    public FinancialOverviewPClickListener(FinancialOverviewModelTemp model, FinancialOverviewAdapter adapter, FinancialOverviewAdapter.ViewHolder holder) {
        this.model = model;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        // The arguments go in the order model, adapter, holder, which differs from the
        // bindViewHolder$lambda$12 call in the O listener, so keep them matched to this target.
        FinancialOverviewAdapter.ViewHolder.bindViewHolder$lambda$14(model, adapter, holder, it);
    }
}
