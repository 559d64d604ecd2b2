/*
 * Facebook Graph request callback that passes two RegisterActivity references, the returned JSON
 * object and the full GraphResponse to the static RegisterActivity.onFacebookResponse.
 */
package in.valririx.activities;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public final class RegisterGraphCallback implements GraphRequest.GraphJSONObjectCallback {
    public final RegisterActivity activity;
    public final RegisterActivity secondActivity;
    /**
     * Both parameters have the same type; they are stored in the order given, and
     * onFacebookResponse receives them in that same order.
     */
    public RegisterGraphCallback(RegisterActivity activity, RegisterActivity secondActivity) {
        this.activity = activity;
        this.secondActivity = secondActivity;
    }
    @Override public void onCompleted(JSONObject obj, GraphResponse resp) {
        RegisterActivity.onFacebookResponse(activity,secondActivity,obj,resp);
    }
}
