package in.valririx.activities;

import android.view.View;

/**
 * Second profile click listener; its clicks go to onSaveTap with the bound activity.
 */
public final class UserProfileSecondClickListener2 implements View.OnClickListener {
    public final UserProfileActivity activity;
    public UserProfileSecondClickListener2(UserProfileActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        UserProfileActivity.onSaveTap(activity, view);
    }
}
