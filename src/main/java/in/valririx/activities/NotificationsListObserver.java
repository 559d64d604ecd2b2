/*
 * Observer that casts each emitted value to a raw List and passes it to the bound activity's
 * applyNotifications; a non-List value throws ClassCastException.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import java.util.List;

public final class NotificationsListObserver implements Observer {

    public final NotificationsActivity activity;

    public NotificationsListObserver(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object obj) {
        activity.applyNotifications((List) obj);
    }
}
