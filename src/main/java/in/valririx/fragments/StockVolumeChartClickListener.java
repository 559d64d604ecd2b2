package in.valririx.fragments;

import android.view.View;

/**
 * Holds the fragment so a retry tap reaches its handler with the clicked view.
 */
public final class StockVolumeChartClickListener implements View.OnClickListener {
    public final StockVolumeChartFragment fragment;

    public StockVolumeChartClickListener(final StockVolumeChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.retryLoad(view);
    }
}
