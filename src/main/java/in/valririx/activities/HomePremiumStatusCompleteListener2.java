/*
 * Stateless completion listener for a Play services task; each finished task goes to a static
 * HomeActivity fallback handler.
 */
package in.valririx.activities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class HomePremiumStatusCompleteListener2 implements OnCompleteListener {
    @Override
    public void onComplete(Task task) {
        HomeActivity.onGiftAlertSubscribedFallback(task);
    }
}
