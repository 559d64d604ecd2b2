/*
 * Observer that casts each emitted value to JSONObject and passes it to handleOtpSentResponse;
 * LoginJsonObserver does the same for handleOtpVerifiedResponse.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class LoginResultObserver implements Observer {
    public final LoginActivity activity;
    public LoginResultObserver(LoginActivity a){this.activity=a;}
    @Override public void onChanged(Object obj){activity.handleOtpSentResponse((JSONObject)obj);}
}
