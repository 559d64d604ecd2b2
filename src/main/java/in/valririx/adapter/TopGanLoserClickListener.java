package in.valririx.adapter;

import android.view.View;

import in.valririx.model.TopGanData;

/**
 * Forwards clicks to ViewHolder.openChart with the data item and holder captured at
 * construction.
 */
public final class TopGanLoserClickListener implements View.OnClickListener {
    public final TopGanData topGanData;
    public final TopGanLoserItemAdapter.ViewHolder holder;


    public TopGanLoserClickListener(TopGanData topGanData, TopGanLoserItemAdapter.ViewHolder viewHolder) {
        this.topGanData = topGanData;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.openChart(this.topGanData, this.holder, view);
    }
}
