/*
 * Stateless Task completion callback that hands the finished task unchanged to
 * LoginActivity.onTopicSubscribeComplete.
 */
package in.valririx.activities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LoginTopicSubscribeListener implements OnCompleteListener {
   @Override
   public final void onComplete(Task task) {
      LoginActivity.onTopicSubscribeComplete(task);
   }
}
