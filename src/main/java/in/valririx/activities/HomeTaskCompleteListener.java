/*
 * Stateless completion listener that passes the finished Task, raw-typed, to HomeActivity's static
 * task handler.
 */
package in.valririx.activities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class HomeTaskCompleteListener implements OnCompleteListener {
    @Override
    public void onComplete(Task task) {
        HomeActivity.handleTaskComplete(task);
    }
}
