/*
 * Casts each observed LiveData value to JSONObject and hands it to onFuturesResponse of the
 * captured fragment.
 */
package in.valririx.fragments;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class StockFuturesDataObserver implements Observer {
    public final StockFuturesFragment fragment;

    public StockFuturesDataObserver(StockFuturesFragment stockFuturesFragment) {
        this.fragment = stockFuturesFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // A non-null value of any other type fails here with ClassCastException.
        this.fragment.onFuturesResponse((JSONObject) obj);
    }
}
