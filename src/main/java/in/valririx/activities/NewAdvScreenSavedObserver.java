package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class NewAdvScreenSavedObserver implements Observer {
    public final NewAdvScreenSavedScreener activity;
    public NewAdvScreenSavedObserver(NewAdvScreenSavedScreener a){this.activity=a;}
    /**
     * Passes each value, as a JSONObject, to the screen's handleSavedScreeners.
     */
    @Override public void onChanged(Object o){activity.handleSavedScreeners(activity,(JSONObject)o);}
}
