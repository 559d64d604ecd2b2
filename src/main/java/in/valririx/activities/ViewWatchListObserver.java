/*
 * Observer tied to one watch-list model; each emitted result is cast to JSONObject and passed,
 * with the activity and that model, to ViewWatchListActivity's static delete handler.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import in.valririx.model.WatchListModel;

import org.json.JSONObject;

public final class ViewWatchListObserver implements Observer {
    public final ViewWatchListActivity activity;
    public final WatchListModel model;
    public ViewWatchListObserver(ViewWatchListActivity activity, WatchListModel model) { this.activity = activity; this.model = model; }
    @Override
    public void onChanged(Object result) {
        ViewWatchListActivity.handleDeleteStatic(activity, model, (JSONObject) result);
    }
}
