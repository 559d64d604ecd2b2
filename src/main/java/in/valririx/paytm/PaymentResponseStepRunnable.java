package in.valririx.paytm;

/**
 * Only the activity is captured; no ANError reaches its handler.
 */
public final class PaymentResponseStepRunnable implements Runnable {
    public final MyPaytmActivity activity;

    public PaymentResponseStepRunnable(MyPaytmActivity myPaytmActivity) {
        this.activity = myPaytmActivity;
    }

    @Override
    public final void run() {
        MyPaytmActivity.onPaymentResponseFailed(this.activity);
    }
}
