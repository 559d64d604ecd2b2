/*
 * Observer that casts each emitted value to JSONObject and passes it to the login screen's
 * handleOtpVerifiedResponse.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class LoginJsonObserver implements Observer {
    public final LoginActivity activity;
    public LoginJsonObserver(LoginActivity a){this.activity=a;}
    @Override public void onChanged(Object obj){activity.handleOtpVerifiedResponse((JSONObject)obj);}
}
