package in.valririx.paytm;

import org.json.JSONObject;

/**
 * Keeps one response and its activity; each run passes both, response first, to MyPaytmActivity.onWalletResponse.
 */
public final class PaytmWalletResponseRunnable implements Runnable {
    public final JSONObject response;
    public final MyPaytmActivity activity;

    public PaytmWalletResponseRunnable(JSONObject jSONObject, MyPaytmActivity myPaytmActivity) {
        this.response = jSONObject;
        this.activity = myPaytmActivity;
    }

    @Override
    public final void run() {
        MyPaytmActivity.onWalletResponse(this.response, this.activity);
    }
}
