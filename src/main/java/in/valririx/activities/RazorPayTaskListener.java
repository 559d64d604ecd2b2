package in.valririx.activities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * {@link OnCompleteListener} without bound state; callback is
 * {@code RazorPayActivity#logPremiumSubscribed(Task)}.
 */
public final class RazorPayTaskListener implements OnCompleteListener {

    @Override
    public void onComplete(Task task) {
        // Called once the task completes, whether it succeeded, failed or was cancelled.
        RazorPayActivity.logPremiumSubscribed(task);
    }
}
