package in.valririx.fragments;

import android.view.View;

/**
 * Holds the fragment so a retry tap reaches its handler.
 */
public final class StockTechnicalAnalysisClickListener implements View.OnClickListener {
    public final StockTechnicalAnalysisFragment fragment;

    public StockTechnicalAnalysisClickListener(final StockTechnicalAnalysisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.fetchStockAnalysis();
    }
}
