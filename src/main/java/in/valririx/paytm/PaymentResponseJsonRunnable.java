package in.valririx.paytm;

import org.json.JSONObject;

/**
 * Keeps one response and its activity; each run passes both, response first, to MyPaytmActivity.onPaymentResponseJson.
 */
public final class PaymentResponseJsonRunnable implements Runnable {
    public final JSONObject response;
    public final MyPaytmActivity activity;

    public PaymentResponseJsonRunnable(JSONObject jSONObject, MyPaytmActivity myPaytmActivity) {
        this.response = jSONObject;
        this.activity = myPaytmActivity;
    }

    @Override
    public final void run() {
        MyPaytmActivity.onPaymentResponseJson(this.response, this.activity);
    }
}
