/*
 * Click listener that holds the technical analysis fragment. Each tap passes that fragment and the
 * clicked view to the static StockTechnicalAnalysisFragment.onToggleViewMoreClick.
 */
package in.valririx.fragments;

import android.view.View;

public final class StockTechnicalAnalysisClickListener2 implements View.OnClickListener {
    public final StockTechnicalAnalysisFragment fragment;

    public StockTechnicalAnalysisClickListener2(final StockTechnicalAnalysisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        StockTechnicalAnalysisFragment.onToggleViewMoreClick(this.fragment, view);
    }
}
