/*
 * Fixes a dialog, activity, row position and user when built, and each click passes them with the
 * view to the activity's deleteScreener. The position is stored as given, so it must still name
 * the intended row when the click arrives.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;
import in.valririx.user_details.UserModel;

public final class NewAdvScreenSavedScreenerDialogClickListener implements View.OnClickListener {
    public final DialogMsg dialog;
    public final NewAdvScreenSavedScreener activity;
    public final int position;
    public final UserModel user;

    public NewAdvScreenSavedScreenerDialogClickListener(DialogMsg dialog, NewAdvScreenSavedScreener activity, int position, UserModel user) {
        this.dialog = dialog;
        this.activity = activity;
        this.position = position;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        activity.deleteScreener(dialog, activity, position, user, view);
    }
}
