/*
 * Date picker callback that sends the chosen date to the static UserProfileActivity.onDateSetTap
 * together with the captured activity.
 */
package in.valririx.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class UserProfileDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final UserProfileActivity activity;

    public UserProfileDateSetListener(UserProfileActivity userProfileActivity) {
        this.activity = userProfileActivity;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        // Year, month and day come from DatePickerDialog with the month counted from zero, so
        // March arrives as 2; all are forwarded unchanged.
        UserProfileActivity.onDateSetTap(this.activity, datePicker, i, i2, i3);
    }
}
