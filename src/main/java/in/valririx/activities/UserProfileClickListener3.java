/*
 * Each click calls onVerifyEmailClick on the held profile activity, passing the clicked view
 * through unchanged.
 */
package in.valririx.activities;

import android.view.View;

public final class UserProfileClickListener3 implements View.OnClickListener {
    public final UserProfileActivity activity;

    public UserProfileClickListener3(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onVerifyEmailClick(view);
    }
}
