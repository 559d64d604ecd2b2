package in.valririx.paytm;

/**
 * Only the activity is captured; no ANError reaches onErrorLambda3.
 */
public final class PaytmWalletErrorStep3Runnable implements Runnable {
    public final MyPaytmActivity activity;

    public PaytmWalletErrorStep3Runnable(MyPaytmActivity myPaytmActivity) {
        this.activity = myPaytmActivity;
    }

    @Override
    public final void run() {
        MyPaytmActivity$callApiPaymentResponseWallet$1$1$1.onErrorLambda3(this.activity);
    }
}
