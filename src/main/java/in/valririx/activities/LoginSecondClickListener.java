/*
 * Passes each click, with the stored activity and the clicked view, to the static
 * LoginActivity.onVerifyOtpClick, which decides what happens.
 */
package in.valririx.activities;

import android.view.View;

public final class LoginSecondClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginSecondClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity.onVerifyOtpClick(this.activity, view);
    }
}
