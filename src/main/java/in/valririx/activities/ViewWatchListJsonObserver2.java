/*
 * Observer that pairs a JSONObject captured at construction with each newly emitted JSONObject and
 * passes both, with the activity, to the static handleIntradayStatic; a value that is not a
 * JSONObject fails the cast.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class ViewWatchListJsonObserver2 implements Observer {
    public final ViewWatchListActivity activity;
    public final JSONObject json;

    public ViewWatchListJsonObserver2(ViewWatchListActivity activity, JSONObject json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public final void onChanged(Object value) {
        ViewWatchListActivity.handleIntradayStatic(activity, json, (JSONObject) value);
    }
}
