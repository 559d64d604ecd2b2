package in.valririx.paytm;

import org.json.JSONObject;

/**
 * Constructor takes activity then JSON, the reverse of PaytmWalletResponseRunnable;
 * onResponseLambda1 keeps that order.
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
        MyPaytmActivity$callApiPaytmCheck$1$1$1.onResponseLambda1(this.activity, this.response);
    }
}
