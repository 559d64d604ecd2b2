package in.valririx.activities;

import android.view.View;

/**
 * Click listener that asks the stored LoginActivity to resend the OTP.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.requestResendOtp();
    }
}
