/*
 * Holds no state; every completed Task, successful or failed, is forwarded to the static
 * HomeActivity.onNonPremiumUnsubscribed.
 */
package in.valririx.activities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class HomePremiumStatusCompleteListener implements OnCompleteListener {
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        HomeActivity.onNonPremiumUnsubscribed(task);
    }
}
