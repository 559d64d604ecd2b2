/*
 * Void Task completion callback that keeps no state; every finished task, whatever its outcome,
 * goes to the static MyPaytmActivity.onThirdTaskComplete.
 */
package in.valririx.paytm;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class MyPaytmActivityThirdCompleteListener implements OnCompleteListener<Void> {
    @Override
    public final void onComplete(Task<Void> task) {
        MyPaytmActivity.onThirdTaskComplete(task);
    }
}
