/*
 * Click handler that passes the broker data item and adapter captured at construction, with the
 * clicked view, to the static ViewHolder.onBrokerClick, data first.
 */
package in.valririx.adapter;

import android.view.View;

import in.valririx.model.TopBrokersData;

public final class TopBrokersClickListener implements View.OnClickListener {
    public final TopBrokersData topBrokersData;
    public final TopBrokersAdapter adapter;

    public TopBrokersClickListener(TopBrokersData topBrokersData, TopBrokersAdapter topBrokersAdapter) {
        this.topBrokersData = topBrokersData;
        this.adapter = topBrokersAdapter;
    }

    @Override
    public final void onClick(View view) {
        TopBrokersAdapter.ViewHolder.onBrokerClick(this.topBrokersData, this.adapter, view);
    }
}
