/*
 * Task completion callback holding one String fixed at construction; on completion, whatever the
 * outcome, the string and then the task go to UserAuthRepo.unSubscribeFromAllTopicsLambda2.
 */
package in.valririx.repositories;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class UserAuthAllTopicsCompleteListener implements OnCompleteListener {
    public final String value;

    public UserAuthAllTopicsCompleteListener(String str) {
        this.value = str;
    }

    @Override
    public final void onComplete(Task task) {
        UserAuthRepo.unSubscribeFromAllTopicsLambda2(this.value, task);
    }
}
