/*
 * LiveData observer that casts each emitted value to JSONObject and passes it to the fragment's
 * onFinancialOverviewResult. A value of any other type throws ClassCastException.
 */
package in.valririx.fragments;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class StockFinancialsObserver implements Observer {
    public final StockFinancialsFragment fragment;

    public StockFinancialsObserver(final StockFinancialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object value) {
        this.fragment.onFinancialOverviewResult((JSONObject) value);
    }
}
