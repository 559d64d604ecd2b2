/*
 * Stateless listener that hands each finished Task, successful or failed, to the static
 * HomeActivity.onHomeSubscriptionComplete.
 */
package in.valririx.activities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class HomeCompleteListener implements OnCompleteListener {
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        HomeActivity.onHomeSubscriptionComplete(task);
    }
}
