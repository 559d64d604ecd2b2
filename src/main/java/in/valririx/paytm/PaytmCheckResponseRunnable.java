package in.valririx.paytm;

import org.json.JSONObject;

/**
 * Constructor takes activity then JSON, the reverse of PaytmWalletResponseRunnable;
 * onPaytmCheckResponse keeps that order.
 */
public final class PaytmCheckResponseRunnable implements Runnable {
    public final MyPaytmActivity activity;
    public final JSONObject response;

    public PaytmCheckResponseRunnable(MyPaytmActivity myPaytmActivity, JSONObject jSONObject) {
        this.activity = myPaytmActivity;
        this.response = jSONObject;
    }

    @Override
    public final void run() {
        MyPaytmActivity.onPaytmCheckResponse(this.activity, this.response);
    }
}
