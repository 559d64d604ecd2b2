/*
 * Observer that casts each new value to JSONObject and hands it, with the stored activity, to
 * MyPortfolioActivity.handleResponse.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class MyPortfolioObserver implements Observer {
    public final MyPortfolioActivity activity;

    public MyPortfolioObserver(MyPortfolioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object res) {
        MyPortfolioActivity.handleResponse(this.activity, (JSONObject) res);
    }
}
