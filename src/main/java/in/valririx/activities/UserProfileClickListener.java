/*
 * Click handler that forwards the clicked view to the bound UserProfileActivity's delete-confirmed
 * handler. The view is passed unchanged, including null.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** View.OnClickListener backing {@link UserProfileActivity} call sites. */
public final class UserProfileClickListener implements View.OnClickListener {

    public final UserProfileActivity activity;

    public UserProfileClickListener(@NonNull UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        activity.onDeleteConfirmed(view);
    }
}
