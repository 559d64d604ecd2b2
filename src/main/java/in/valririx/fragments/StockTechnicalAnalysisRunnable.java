/*
 * Runnable that holds the fragment. Running it calls the fragment's computeNr7Days with no
 * arguments and uses no result.
 */
package in.valririx.fragments;

public final class StockTechnicalAnalysisRunnable implements Runnable {
    public final StockTechnicalAnalysisFragment fragment;

    public StockTechnicalAnalysisRunnable(final StockTechnicalAnalysisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.computeNr7Days();
    }
}
