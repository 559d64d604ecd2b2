/*
 * Static helper that sets a notification channel's description text. The class is abstract, so it
 * cannot be instantiated directly.
 */
package in.valririx.activities;

import android.app.NotificationChannel;

public abstract class NotificationChannelHelper {
    public static void setChannelDescription(NotificationChannel setChannelDescription, String description) {
        setChannelDescription.setDescription(description);
    }
}
