package in.valririx.paytm;

import com.androidnetworking.error.ANError;

/**
 * Keeps the ANError and activity; each run passes both, error first, to MyPaytmActivity.onPaytmCheckError.
 */
public final class PaytmCheckErrorRunnable implements Runnable {
    public final ANError error;
    public final MyPaytmActivity activity;

    public PaytmCheckErrorRunnable(ANError aNError, MyPaytmActivity myPaytmActivity) {
        this.error = aNError;
        this.activity = myPaytmActivity;
    }

    @Override
    public final void run() {
        MyPaytmActivity.onPaytmCheckError(this.error, this.activity);
    }
}
