package in.valririx.activities;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * Keeps two LoginActivity references, which may be the same object; the profile goes to the first.
 */
public final class LoginGraphCallback implements GraphRequest.GraphJSONObjectCallback {
    public final LoginActivity activity;
    public final LoginActivity callbackActivity;

    public LoginGraphCallback(LoginActivity activity, LoginActivity other) {
        this.activity = activity;
        this.callbackActivity = other;
    }

    @Override
    public final void onCompleted(JSONObject obj, GraphResponse graphResponse) {
        this.activity.handleFacebookProfile(obj, graphResponse);
    }
}
