package in.valririx.paytm;

import com.androidnetworking.error.ANError;

/**
 * Keeps the ANError and activity; each run passes both, error first, to onErrorLambda1.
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
        MyPaytmActivity$callNewPlanRequestApi$1$1$1.onErrorLambda1(this.error, this.activity);
    }
}
