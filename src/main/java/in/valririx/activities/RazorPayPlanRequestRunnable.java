/*
 * Runnable that holds a JSON object and the payment activity and, when run, gives both to the
 * activity's static parsePaymentRequest method.
 */
package in.valririx.activities;

import org.json.JSONObject;

public final class RazorPayPlanRequestRunnable implements Runnable {
    public final JSONObject json;
    public final RazorPayActivity activity;
    public RazorPayPlanRequestRunnable(JSONObject json, RazorPayActivity activity) { this.json = json; this.activity = activity; }

    @Override
    public void run() {
        RazorPayActivity.parsePaymentRequest(json,activity);
    }
}
