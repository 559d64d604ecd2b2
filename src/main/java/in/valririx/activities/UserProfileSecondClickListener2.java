package in.valririx.activities;

import android.view.View;

/**
 * Second profile click listener; its clicks save the profile on the bound activity.
 */
public final class UserProfileSecondClickListener2 implements View.OnClickListener {
    public final UserProfileActivity activity;
    public UserProfileSecondClickListener2(UserProfileActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        activity.onSaveClick(view);
    }
}
