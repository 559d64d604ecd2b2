package in.valririx.paytm;

/**
 * Only the activity is captured; no ANError reaches its handler.
 */
public final class PaytmWalletErrorStep4Runnable implements Runnable {
    public final MyPaytmActivity activity;

    public PaytmWalletErrorStep4Runnable(MyPaytmActivity myPaytmActivity) {
        this.activity = myPaytmActivity;
    }

    @Override
    public final void run() {
        MyPaytmActivity.onWalletParseError(this.activity);
    }
}
