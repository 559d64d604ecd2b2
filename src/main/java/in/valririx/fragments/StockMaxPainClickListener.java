package in.valririx.fragments;

import android.view.View;

public final class StockMaxPainClickListener implements View.OnClickListener {
    public final StockMaxPainChartFragment fragment;

    public StockMaxPainClickListener(StockMaxPainChartFragment stockMaxPainChartFragment) {
        this.fragment = stockMaxPainChartFragment;
    }

    /**
     * Forwards each click with its view to onRetryClick of the captured fragment.
     */
    @Override
    public final void onClick(View view) {
        this.fragment.onRetryClick(view);
    }
}
