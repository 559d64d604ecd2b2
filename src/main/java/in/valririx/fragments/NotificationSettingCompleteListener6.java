/*
 * Waits for a Play services Task to finish and then hands the task, whether it succeeded or
 * failed, to the static onGiftNiftyUnsubscribeResult helper together with the captured fragment.
 */
package in.valririx.fragments;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class NotificationSettingCompleteListener6 implements OnCompleteListener {
    public final NotificationSettingFrag fragment;

    public NotificationSettingCompleteListener6(NotificationSettingFrag notificationSettingFrag) {
        this.fragment = notificationSettingFrag;
    }

    @Override
    public final void onComplete(Task task) {
        NotificationSettingFrag.onGiftNiftyUnsubscribeResult(this.fragment, task);
    }
}
