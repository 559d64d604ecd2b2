/*
 * Stateless listener that passes each completed Task, whatever its outcome, to the static
 * HomeActivity.onNonPremiumSubscribed.
 */
package in.valririx.activities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class HomeFourthCompleteListener implements OnCompleteListener {
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        HomeActivity.onNonPremiumSubscribed(task);
    }
}
