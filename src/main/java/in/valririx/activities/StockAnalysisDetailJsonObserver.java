/*
 * Observer that casts each emitted value to JSONObject and passes it, with the activity, to the
 * static handleAddWatchListJson.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class StockAnalysisDetailJsonObserver implements Observer {
    public final StockAnalysisDetailParentActivity activity;

    public StockAnalysisDetailJsonObserver(StockAnalysisDetailParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        // A value that is not a JSONObject throws ClassCastException here, before the handler
        // runs; null passes through as null.
        StockAnalysisDetailParentActivity.handleAddWatchListJson(activity, (JSONObject) obj);
    }
}
