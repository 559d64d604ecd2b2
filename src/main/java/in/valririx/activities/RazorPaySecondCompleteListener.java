/*
 * Stateless listener that passes every completed Task, successful or not, to the static
 * RazorPayActivity.logPremiumUnsubscribed.
 */
package in.valririx.activities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class RazorPaySecondCompleteListener implements OnCompleteListener {
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        RazorPayActivity.logPremiumUnsubscribed(task);
    }
}
