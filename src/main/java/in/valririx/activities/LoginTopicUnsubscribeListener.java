/*
 * Stateless Task completion callback that hands the finished task unchanged to
 * LoginActivity.onTopicUnsubscribeComplete.
 */
package in.valririx.activities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LoginTopicUnsubscribeListener implements OnCompleteListener {
   @Override
   public final void onComplete(Task task) {
      LoginActivity.onTopicUnsubscribeComplete(task);
   }
}
