/*
 * Selects the stored filter in the adapter by its screener group name, then reports the whole
 * ResultDataFilter to onSelectedItem.
 */
package in.valririx.adapter;

import android.view.View;

import in.valririx.model.ResultDataFilter;

public final class PreDefinedFilterAdvClickListener implements View.OnClickListener {
    public final PreDefinedFilterAdvAdapter adapter;
    public final ResultDataFilter filter;

    public PreDefinedFilterAdvClickListener(PreDefinedFilterAdvAdapter adapter, ResultDataFilter filter) {
        this.adapter = adapter;
        this.filter = filter;
    }

    @Override
    public final void onClick(View view) {
        // The selection is set before the callback runs, so it already matches the filter being
        // reported.
        adapter.setSelectedValue(filter.getScreenerGroupName());
        adapter.getOnSelectedItem().invoke(filter);
    }
}
