/*
 * Runnable that stores a JSONObject response and the fragment when it is built. When it later
 * runs, both go to FastSmaResultCallback.Companion.handleResponse in that order.
 */
package in.valririx.fragments;

import org.json.JSONObject;

public final class StockTechnicalAnalysisFastSmaRunnable implements Runnable {
    public final JSONObject json;
    public final StockTechnicalAnalysisFragment fragment;

    public StockTechnicalAnalysisFastSmaRunnable(final JSONObject json, final StockTechnicalAnalysisFragment fragment) {
        this.json = json;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FastSmaResultCallback.Companion.handleResponse(this.json, this.fragment);
    }
}
