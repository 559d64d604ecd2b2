/*
 * Binds a FinancialOverviewModelTemp, its ViewHolder and the FinancialOverviewAdapter at
 * construction. On each click it forwards them, with the clicked view, to
 * FinancialOverviewAdapter.ViewHolder.bindViewHolder$lambda$12.
 */
package in.valririx.adapter;

import android.view.View;

import in.valririx.model.FinancialOverviewModelTemp;

public final class FinancialOverviewOClickListener implements View.OnClickListener {
    /**
     * The model is final, so it stays tied to the row this listener was made for.
     */
    public final FinancialOverviewModelTemp model;
    public final FinancialOverviewAdapter.ViewHolder holder;
    public final FinancialOverviewAdapter adapter;

    public FinancialOverviewOClickListener(FinancialOverviewModelTemp model, FinancialOverviewAdapter.ViewHolder holder, FinancialOverviewAdapter adapter) {
        this.model = model;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View it) {
        FinancialOverviewAdapter.ViewHolder.bindViewHolder$lambda$12(model, holder, adapter, it);
    }
}
