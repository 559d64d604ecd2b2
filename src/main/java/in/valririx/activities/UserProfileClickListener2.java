/*
 * Click listener that forwards the clicked view to the bound profile activity's logout-confirmed
 * handler on every click.
 */
package in.valririx.activities;

import android.view.View;

public final class UserProfileClickListener2 implements View.OnClickListener {
    public final UserProfileActivity activity;
    public UserProfileClickListener2(UserProfileActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        activity.onLogoutConfirmed(view);
    }
}
