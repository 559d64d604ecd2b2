/*
 * On each click, calls openStockDetail on the stored holder, passing that same holder, the
 * TopGanData fixed at construction and the clicked view.
 */
package in.valririx.adapter;

import android.view.View;

import in.valririx.model.TopGanData;

public final class TopGanLoserItemClickListener implements View.OnClickListener {
    public final TopGanLoserItemAdapter.ViewHolder holder;
    public final TopGanData data;

    public TopGanLoserItemClickListener(TopGanLoserItemAdapter.ViewHolder holder, TopGanData data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        holder.openStockDetail(holder, data, view);
    }
}
