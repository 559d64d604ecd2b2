/*
 * Observer fixed to one alert position; each emitted result is cast to JSONObject and sent with
 * that position to the activity's static delete bridge, and a non-JSONObject value throws
 * ClassCastException.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class MyAlertsObserver implements Observer {
    public final MyAlertsActivity activity;
    public final int position;
    public MyAlertsObserver(MyAlertsActivity activity, int position) { this.activity = activity; this.position = position; }
    @Override
    public void onChanged(Object result) {
        MyAlertsActivity.onAlertDeletedBridge(activity, position, (JSONObject) result);
    }
}
