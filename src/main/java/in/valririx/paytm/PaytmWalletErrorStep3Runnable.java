package in.valririx.paytm;

/**
 * Only the activity is captured; no ANError reaches its handler.
 */
public final class PaytmWalletErrorStep3Runnable implements Runnable {
    public final MyPaytmActivity activity;

    public PaytmWalletErrorStep3Runnable(MyPaytmActivity myPaytmActivity) {
        this.activity = myPaytmActivity;
    }

    @Override
    public final void run() {
        MyPaytmActivity.onWalletRefused(this.activity);
    }
}
