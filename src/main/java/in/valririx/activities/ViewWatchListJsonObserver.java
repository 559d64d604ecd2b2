/*
 * Observer that casts each emitted value to JSONObject and passes it, with the activity, to the
 * static ViewWatchListActivity.handleDetailStatic.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class ViewWatchListJsonObserver implements Observer {
    public final ViewWatchListActivity activity;
    public ViewWatchListJsonObserver(ViewWatchListActivity a){this.activity=a;}
    @Override public void onChanged(Object obj){ViewWatchListActivity.handleDetailStatic(activity,(JSONObject)obj);}
}
