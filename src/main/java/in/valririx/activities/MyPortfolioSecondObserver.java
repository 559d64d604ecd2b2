/*
 * Observer that passes each new value, cast to JSONObject, to onPortfolioLoaded along with a
 * string fixed at construction. Each observer instance therefore reports its own string.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class MyPortfolioSecondObserver implements Observer {
    public final MyPortfolioActivity activity;
    public final String $str;

    public MyPortfolioSecondObserver(MyPortfolioActivity myPortfolioActivity, String str) {
        this.activity = myPortfolioActivity;
        this.$str = str;
    }

    @Override
    public final void onChanged(Object res) {
        this.activity.onPortfolioLoaded(this.$str, (JSONObject) res);
    }
}
