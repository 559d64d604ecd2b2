/*
 * Click listener that reloads the notifications of the bound activity on every click; the clicked
 * view is not used.
 */
package in.valririx.activities;

import android.view.View;

public final class NotificationsClickListener implements View.OnClickListener {

    public final NotificationsActivity activity;

    public NotificationsClickListener(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadNotifications();
    }
}
