package in.valririx.activities;

import android.view.View;

/**
 * Click listener that routes each click to LoginActivity.onResendOtpClick for the stored activity.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity.onResendOtpClick(this.activity, view);
    }
}
