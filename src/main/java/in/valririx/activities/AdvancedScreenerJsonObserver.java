/*
 * Observer that casts each emitted value to JSONObject and delivers it to the activity's
 * onEodNotificationResult; a null value is passed through as null.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class AdvancedScreenerJsonObserver implements Observer {
    public final AdvancedStockScreenerFilterActivity activity;
    public AdvancedScreenerJsonObserver(AdvancedStockScreenerFilterActivity a){this.activity=a;}
    @Override public void onChanged(Object obj){activity.onEodNotificationResult((JSONObject)obj);}
}
