/*
 * Observer that casts each emitted value to JSONObject and hands it, with the activity, to the
 * static MyAlertsActivity.onAllAlertsLoadedBridge.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class MyAlertsJsonObserver implements Observer {
    public final MyAlertsActivity activity;
    public MyAlertsJsonObserver(MyAlertsActivity a){this.activity=a;}
    @Override public void onChanged(Object o){MyAlertsActivity.onAllAlertsLoadedBridge(activity,(JSONObject)o);}
}
