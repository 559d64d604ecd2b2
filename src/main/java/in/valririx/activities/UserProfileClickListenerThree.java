/*
 * Each click calls onDeleteAccountClick on the held profile activity, passing the clicked view
 * through unchanged.
 */
package in.valririx.activities;

import android.view.View;

public final class UserProfileClickListenerThree implements View.OnClickListener {
    public final UserProfileActivity activity;

    public UserProfileClickListenerThree(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onDeleteAccountClick(view);
    }
}
