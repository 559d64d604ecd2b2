package in.valririx.paytm;

import com.androidnetworking.error.ANError;

/**
 * Keeps the ANError and activity; each run passes both, error first, to onErrorLambda1.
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
        MyPaytmActivity$callApiPaymentResponseWallet$1$1$1.onErrorLambda1(this.error, this.activity);
    }
}
