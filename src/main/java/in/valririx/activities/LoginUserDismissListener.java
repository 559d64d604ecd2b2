package in.valririx.activities;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import in.valririx.user_details.UserModel;

/**
 * {@link android.content.DialogInterface.OnDismissListener} bound to {@link LoginActivity} and a
 * {@link UserModel}; on dismissal it saves that user through {@link LoginActivity#saveLoggedInUser(UserModel)}.
 */
public final class LoginUserDismissListener implements DialogInterface.OnDismissListener {

    public final LoginActivity activity;
    /**
     * The user captured when the listener was built is the one passed on dismissal, even if newer
     * user data has arrived since.
     */
    public final UserModel user;

    public LoginUserDismissListener(@NonNull LoginActivity activity, @NonNull UserModel user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Fires on every dismissal, whatever closed the dialog.
        activity.saveLoggedInUser(user);
    }
}
