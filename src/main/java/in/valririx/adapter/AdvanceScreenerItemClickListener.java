/*
 * Click handler that passes the adapter and row holder captured at construction, plus the clicked
 * view, to the static ViewHolder.onSymbolClick, which does the actual work.
 */
package in.valririx.adapter;

import android.view.View;

public final class AdvanceScreenerItemClickListener implements View.OnClickListener {
    public final NewAdvanceScreenerListAdapter adapter;
    public final NewAdvanceScreenerListAdapter.ViewHolder holder;

    public AdvanceScreenerItemClickListener(NewAdvanceScreenerListAdapter adapter, NewAdvanceScreenerListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        NewAdvanceScreenerListAdapter.ViewHolder.onSymbolClick(this.adapter, this.holder, v);
    }
}
