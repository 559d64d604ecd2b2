/*
 * Task completion callback that fixes a MutableLiveData and an OfflineResponse at construction; on
 * completion, whatever the outcome, both and then the task go to UserAuthRepo.instanceIdLambda1.
 */
package in.valririx.repositories;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import in.valririx.utils.OfflineResponse;

public final class UserAuthLiveDataCompleteListener implements OnCompleteListener {
    public final MutableLiveData liveData;
    public final OfflineResponse offlineResponse;

    /**
     * Both fields are final, so every completion this listener sees reaches the same LiveData and
     * OfflineResponse.
     */
    public UserAuthLiveDataCompleteListener(MutableLiveData mutableLiveData, OfflineResponse offlineResponse) {
        this.liveData = mutableLiveData;
        this.offlineResponse = offlineResponse;
    }

    @Override
    public final void onComplete(Task task) {
        UserAuthRepo.instanceIdLambda1(this.liveData, this.offlineResponse, task);
    }
}
