package in.valririx.activities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * {@link OnCompleteListener} without bound state; callback is
 * {@code LoginActivity#onPremiumUnsubscribedCallback(Task)}.
 */
public final class LoginTaskListener implements OnCompleteListener {

    @Override
    public void onComplete(Task task) {
        // Called once the task completes, whether it succeeded, failed or was cancelled.
        LoginActivity.onPremiumUnsubscribedCallback(task);
    }
}
