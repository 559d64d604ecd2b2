package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class PlansPagerJsonObserver implements Observer {
    public final PlansPagerActivity activity;
    public PlansPagerJsonObserver(PlansPagerActivity a){this.activity=a;}
    /**
     * The plans response is forwarded to onPlansLoaded; a value that is not a JSONObject fails the
     * cast first.
     */
    @Override public void onChanged(Object obj){activity.onPlansLoaded((JSONObject)obj);}
}
