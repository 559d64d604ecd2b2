package in.valririx.paytm;

import com.androidnetworking.error.ANError;

/**
 * Keeps the ANError and activity; each run passes both, error first, to MyPaytmActivity's error handler.
 */
public final class PaytmWalletErrorRunnable implements Runnable {
    public final ANError error;
    public final MyPaytmActivity activity;

    public PaytmWalletErrorRunnable(ANError aNError, MyPaytmActivity myPaytmActivity) {
        this.error = aNError;
        this.activity = myPaytmActivity;
    }

    @Override
    public final void run() {
        MyPaytmActivity.onWalletError(this.error, this.activity);
    }
}
