/*
 * Runnable that holds the fragment. Running it calls the fragment's showNr7Message with no
 * arguments and uses no result.
 */
package in.valririx.fragments;

public final class StockTechnicalAnalysisRunnable2 implements Runnable {
    public final StockTechnicalAnalysisFragment fragment;

    public StockTechnicalAnalysisRunnable2(final StockTechnicalAnalysisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.showNr7Message();
    }
}
