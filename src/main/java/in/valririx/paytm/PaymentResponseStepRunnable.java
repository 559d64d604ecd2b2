package in.valririx.paytm;

/**
 * Only the activity is captured; no ANError reaches onErrorLambda3.
 */
public final class PaymentResponseStepRunnable implements Runnable {
    public final MyPaytmActivity activity;

    public PaymentResponseStepRunnable(MyPaytmActivity myPaytmActivity) {
        this.activity = myPaytmActivity;
    }

    @Override
    public final void run() {
        MyPaytmActivity$proceedWithPaymentResponse$1$1$1.onErrorLambda3(this.activity);
    }
}
