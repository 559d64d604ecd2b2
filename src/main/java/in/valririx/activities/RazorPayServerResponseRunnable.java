/*
 * Runnable that keeps a server JSON response together with the payment activity and, when run,
 * passes both to the activity's static payment response handler.
 */
package in.valririx.activities;

import org.json.JSONObject;

public final class RazorPayServerResponseRunnable implements Runnable {
    public final JSONObject json;
    public final RazorPayActivity activity;
    public RazorPayServerResponseRunnable(JSONObject json, RazorPayActivity activity) { this.json = json; this.activity = activity; }

    @Override
    public void run() {
        RazorPayActivity.handlePaymentResponse(json,activity);
    }
}
