/*
 * Observer that carries two WatchListModel instances fixed at construction; each emitted value is
 * cast to JSONObject and passed with the activity and both models to the static
 * handleEditResponseStatic. The models keep their constructor order, so swapping the constructor
 * arguments swaps them in the handler call.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import in.valririx.model.WatchListModel;

import org.json.JSONObject;

public final class ViewWatchListWatchListObserver implements Observer {
    public final ViewWatchListActivity activity;
    public final WatchListModel firstModel;
    public final WatchListModel secondModel;

    public ViewWatchListWatchListObserver(ViewWatchListActivity activity, WatchListModel firstModel, WatchListModel secondModel) {
        this.activity = activity;
        this.firstModel = firstModel;
        this.secondModel = secondModel;
    }

    @Override
    public final void onChanged(Object value) {
        ViewWatchListActivity.handleEditResponseStatic(activity, firstModel, secondModel, (JSONObject) value);
    }
}
