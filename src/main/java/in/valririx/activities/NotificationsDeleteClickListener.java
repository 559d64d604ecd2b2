/*
 * Click listener that, like the plain notifications listener, only reloads the bound activity's
 * notifications on click and ignores the clicked view.
 */
package in.valririx.activities;

import android.view.View;

public final class NotificationsDeleteClickListener implements View.OnClickListener {
    public final NotificationsActivity activity;
    public NotificationsDeleteClickListener(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        activity.loadNotifications();
    }
}
