/*
 * Sends every click to onRefreshClick on the StockMaxPainChartFragment captured at construction,
 * passing the clicked view along.
 */
package in.valririx.fragments;

import android.view.View;

public final class StockMaxPainSecondClickListener implements View.OnClickListener {
    public final StockMaxPainChartFragment fragment;

    public StockMaxPainSecondClickListener(StockMaxPainChartFragment stockMaxPainChartFragment) {
        this.fragment = stockMaxPainChartFragment;
    }

    @Override
    public final void onClick(View it) {
        this.fragment.onRefreshClick(it);
    }
}
