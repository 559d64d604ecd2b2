package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class NewAdvScreenSavedObserver implements Observer {
    public final NewAdvScreenSavedScreener activity;
    public NewAdvScreenSavedObserver(NewAdvScreenSavedScreener a){this.activity=a;}
    /**
     * A value that is not a JSONObject fails the cast with ClassCastException before
     * onSavedScreenersLoaded runs.
     */
    @Override public void onChanged(Object o){activity.handleSavedScreeners(activity,(JSONObject)o);}
}
