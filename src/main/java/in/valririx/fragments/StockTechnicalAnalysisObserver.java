package in.valririx.fragments;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

/**
 * Delivers each fifty-two week result from LiveData to the fragment's handler.
 */
public final class StockTechnicalAnalysisObserver implements Observer {
    public final StockTechnicalAnalysisFragment fragment;

    public StockTechnicalAnalysisObserver(final StockTechnicalAnalysisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object value) {
        // A value that is not a JSONObject throws ClassCastException here, while null passes
        // through the cast.
        this.fragment.handleFiftyTwoWeekResponse((JSONObject) value);
    }
}
