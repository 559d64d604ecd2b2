/*
 * LiveData observer that casts each emitted value to JSONObject and passes it to the fragment's
 * parseIntradayChart. A value of any other type fails the cast.
 */
package in.valririx.fragments;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class StockTechnicalAnalysisObserver2 implements Observer {
    public final StockTechnicalAnalysisFragment fragment;

    public StockTechnicalAnalysisObserver2(final StockTechnicalAnalysisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object value) {
        this.fragment.parseIntradayChart((JSONObject) value);
    }
}
