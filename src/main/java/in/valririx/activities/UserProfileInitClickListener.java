/*
 * Click listener that forwards each clicked view to the bound profile activity's
 * dismissDialogOnClick method.
 */
package in.valririx.activities;

import android.view.View;

public final class UserProfileInitClickListener implements View.OnClickListener {
    public final UserProfileActivity activity;
    public UserProfileInitClickListener(UserProfileActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) { activity.dismissDialogOnClick(v); }
}
