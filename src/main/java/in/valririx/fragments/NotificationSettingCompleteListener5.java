/*
 * Task completion listener that holds the settings fragment. When the Task completes, whether it
 * succeeded or failed, both go to the static NotificationSettingFrag.onGiftNiftySubscribeResult.
 */
package in.valririx.fragments;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class NotificationSettingCompleteListener5 implements OnCompleteListener {
    public final NotificationSettingFrag fragment;

    public NotificationSettingCompleteListener5(final NotificationSettingFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(final Task task) {
        NotificationSettingFrag.onGiftNiftySubscribeResult(this.fragment, task);
    }
}
