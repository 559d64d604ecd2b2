/*
 * Forwards each click, with its view, to the static UserProfileActivity.onResendOtpClick for the
 * activity given at construction.
 */
package in.valririx.activities;

import android.view.View;

public final class UserProfileClickListenerTwo implements View.OnClickListener {
    public final UserProfileActivity activity;

    public UserProfileClickListenerTwo(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        UserProfileActivity.onResendOtpClick(activity, view);
    }
}
