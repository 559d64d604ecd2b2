/*
 * Click listener for the date of birth field that calls the static
 * UserProfileActivity.onDobClickTap with the activity, a date-set listener and the view.
 */
package in.valririx.activities;

import android.app.DatePickerDialog;
import android.view.View;

public final class UserProfileDatePickerClickListener implements View.OnClickListener {
    public final UserProfileActivity activity;
    /**
     * Handed to onDobClickTap on every click, so each picker opened this way reports to this same
     * listener.
     */
    public final DatePickerDialog.OnDateSetListener dateSetListener;

    public UserProfileDatePickerClickListener(UserProfileActivity userProfileActivity, DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.activity = userProfileActivity;
        this.dateSetListener = onDateSetListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UserProfileActivity.onDobClickTap(this.activity, this.dateSetListener, view);
    }
}
