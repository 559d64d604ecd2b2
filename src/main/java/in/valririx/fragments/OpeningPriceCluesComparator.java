/*
 * Adapts the fragment's compareStocks method to a raw Comparator, so that lists of
 * StockTechnicalAnalysisModel can be sorted by it.
 */
package in.valririx.fragments;

import in.valririx.model.StockTechnicalAnalysisModel;

import java.util.Comparator;

public final class OpeningPriceCluesComparator implements Comparator {
    public final OpeningPriceCluesFragment fragment;

    public OpeningPriceCluesComparator(OpeningPriceCluesFragment openingPriceCluesFragment) {
        this.fragment = openingPriceCluesFragment;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Both arguments are cast, so comparing an element of any other type throws
        // ClassCastException, and the ordering comes entirely from compareStocks.
        return this.fragment.compareStocks((StockTechnicalAnalysisModel) first, (StockTechnicalAnalysisModel) second);
    }
}
