/*
 * Acts on the state of the clicked CompoundButton. If it is checked, the listener selects the
 * stored filter by group name and reports it; if not, it clears the selection and reports an empty
 * filter.
 */
package in.valririx.adapter;

import android.widget.CompoundButton;
import android.view.View;

import in.valririx.model.ResultDataFilter;

public final class PreDefinedFilterClickListener implements View.OnClickListener {
    public final PreDefinedFilterAdapter.ViewHolder holder;
    public final PreDefinedFilterAdapter adapter;
    public final ResultDataFilter filter;

    public PreDefinedFilterClickListener(PreDefinedFilterAdapter.ViewHolder holder, PreDefinedFilterAdapter adapter, ResultDataFilter filter) {
        this.holder = holder;
        this.adapter = adapter;
        this.filter = filter;
    }

    @Override
    public final void onClick(View view) {
        // A clicked view that is not a CompoundButton throws ClassCastException here.
        if (((CompoundButton) view).isChecked()) {
            adapter.setSelectedValue(filter.getScreenerGroupName());
            adapter.getOnSelectedItem().invoke(filter);
        } else {
            adapter.setSelectedValue("");
            // A new ResultDataFilter(0, "", "") is reported instead of null, so onSelectedItem
            // receives a non-null filter in both branches.
            adapter.getOnSelectedItem().invoke(new ResultDataFilter(0, "", ""));
        }
    }
}
