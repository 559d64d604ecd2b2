/*
 * Stateless Play services task listener. It passes each completed Task, whether it succeeded or
 * failed, to NotificationSettingFrag.onPremiumSubscribed.
 */
package in.valririx.fragments;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class NotificationSettingCompleteListener implements OnCompleteListener {
    @Override
    public final void onComplete(final Task task) {
        NotificationSettingFrag.onPremiumSubscribed(task);
    }
}
