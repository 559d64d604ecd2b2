/*
 * Sends every click to openLogin on the fragment captured at construction, passing the clicked
 * view along.
 */
package in.valririx.fragments;

import android.view.View;

public final class StockMaxPainThirdClickListener implements View.OnClickListener {
    public final StockMaxPainChartFragment fragment;

    public StockMaxPainThirdClickListener(StockMaxPainChartFragment stockMaxPainChartFragment) {
        this.fragment = stockMaxPainChartFragment;
    }

    @Override
    public final void onClick(View it) {
        this.fragment.openLogin(it);
    }
}
