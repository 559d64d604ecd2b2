/*
 * LiveData observer that holds one activity and five JSON objects captured at creation. On each
 * Boolean emission it calls the static FinNifty result handler with all of them plus the new
 * value. The JSON objects are held by reference, so a later emission sees whatever those objects
 * contain at that time.
 */
package in.valririx.activities;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import org.json.JSONObject;

/**
 * Observer bound to {@link LiveAnalyticsActivity} and five JSON payloads; callback is
 * {@code LiveAnalyticsActivity#onFinNiftyResultCallback(LiveAnalyticsActivity, JSONObject, JSONObject,
 * JSONObject, JSONObject, JSONObject, Boolean)}.
 */
public final class LiveAnalyticsObserver implements Observer<Boolean> {

    /**
     * The JSON fields are kept in constructor-argument order. Swapping arguments at the call site
     * changes which slot the handler receives each object in.
     */
    public final LiveAnalyticsActivity activity;
    public final JSONObject firstJson;
    public final JSONObject secondJson;
    public final JSONObject thirdJson;
    public final JSONObject fourthJson;
    public final JSONObject fifthJson;

    public LiveAnalyticsObserver(
            @NonNull LiveAnalyticsActivity activity,
            @NonNull JSONObject firstJson,
            @NonNull JSONObject secondJson,
            @NonNull JSONObject thirdJson,
            @NonNull JSONObject fourthJson,
            @NonNull JSONObject fifthJson
    ) {
        this.activity = activity;
        this.firstJson = firstJson;
        this.secondJson = secondJson;
        this.thirdJson = thirdJson;
        this.fourthJson = fourthJson;
        this.fifthJson = fifthJson;
    }

    @Override
    public void onChanged(Boolean aBoolean) {
        // The value is passed as a boxed Boolean, so a null emission reaches the handler
        // unchanged.
        LiveAnalyticsActivity.onFinNiftyResultCallback(
                activity, firstJson, secondJson, thirdJson, fourthJson, fifthJson, aBoolean
        );
    }
}
