package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class PlansPagerJsonObserver implements Observer {
    public final PlansPagerActivity activity;
    public PlansPagerJsonObserver(PlansPagerActivity a){this.activity=a;}
    /**
     * The response is forwarded to disposablesLazy; a value that is not a JSONObject fails the
     * cast first.
     */
    @Override public void onChanged(Object obj){PlansPagerActivity.disposablesLazy(activity,(JSONObject)obj);}
}
