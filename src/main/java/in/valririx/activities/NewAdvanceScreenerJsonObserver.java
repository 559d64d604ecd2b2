/*
 * Observer that casts each LiveData value to JSONObject and routes it, with the activity, through
 * the static dispatchScreenerResponse; a value that is not a JSONObject fails the cast first.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class NewAdvanceScreenerJsonObserver implements Observer {
    public final NewAdvanceScreenerListActivity activity;
    public NewAdvanceScreenerJsonObserver(NewAdvanceScreenerListActivity a){this.activity=a;}
    @Override public void onChanged(Object obj){NewAdvanceScreenerListActivity.dispatchScreenerResponse(activity,(JSONObject)obj);}
}
