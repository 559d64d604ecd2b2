/*
 * LiveData observer that tags each JSONObject emission with the screener name fixed at
 * construction. It forwards both, with the activity, to the static intraday response dispatcher,
 * so each screener can get its own observer while sharing one handler.
 */
package in.valririx.activities;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import org.json.JSONObject;

/**
 * Observer bound to {@link NewAdvanceScreenerListActivity} and a screener name; callback is
 * {@code NewAdvanceScreenerListActivity#dispatchIntradayResponse(NewAdvanceScreenerListActivity, String, JSONObject)}.
 */
public final class NewAdvanceScreenerListObserver implements Observer<JSONObject> {

    public final NewAdvanceScreenerListActivity activity;
    public final String screenerName;

    public NewAdvanceScreenerListObserver(
            @NonNull NewAdvanceScreenerListActivity activity,
            @NonNull String screenerName
    ) {
        this.activity = activity;
        this.screenerName = screenerName;
    }

    @Override
    public void onChanged(JSONObject jsonObject) {
        // The JSONObject is passed exactly as emitted, including null if the LiveData holds null.
        NewAdvanceScreenerListActivity.dispatchIntradayResponse(activity, screenerName, jsonObject);
    }
}
