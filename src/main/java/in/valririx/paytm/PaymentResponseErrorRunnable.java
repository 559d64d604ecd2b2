package in.valririx.paytm;

import com.androidnetworking.error.ANError;

/**
 * Keeps the ANError and activity; each run passes both, error first, to MyPaytmActivity.onPaymentResponseError unchanged.
 */
public final class PaymentResponseErrorRunnable implements Runnable {
    public final ANError error;
    public final MyPaytmActivity activity;

    public PaymentResponseErrorRunnable(ANError aNError, MyPaytmActivity myPaytmActivity) {
        this.error = aNError;
        this.activity = myPaytmActivity;
    }

    @Override
    public final void run() {
        MyPaytmActivity.onPaymentResponseError(this.error, this.activity);
    }
}
