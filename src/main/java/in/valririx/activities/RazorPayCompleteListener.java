/*
 * Stateless listener that passes every completed Task, whatever its outcome, to the static
 * RazorPayActivity.logNonPremiumUnsubscribed.
 */
package in.valririx.activities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class RazorPayCompleteListener implements OnCompleteListener {
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        RazorPayActivity.logNonPremiumUnsubscribed(task);
    }
}
