package in.valririx.paytm;

import com.androidnetworking.error.ANError;

/**
 * Keeps the ANError and activity; each run passes both, error first, to MyPaytmActivity's error handler.
 */
public final class NewPlanErrorRunnable implements Runnable {
    public final ANError error;
    public final MyPaytmActivity activity;

    public NewPlanErrorRunnable(ANError aNError, MyPaytmActivity myPaytmActivity) {
        this.error = aNError;
        this.activity = myPaytmActivity;
    }

    @Override
    public final void run() {
        MyPaytmActivity.onNewPlanError(this.error, this.activity);
    }
}
