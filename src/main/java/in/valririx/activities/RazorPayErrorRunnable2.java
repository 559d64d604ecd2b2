/*
 * Runnable that carries a networking ANError and the payment activity, and when run hands both to
 * the activity's static response-error handler.
 */
package in.valririx.activities;

import com.androidnetworking.error.ANError;

public final class RazorPayErrorRunnable2 implements Runnable {
    public final ANError error;
    public final RazorPayActivity activity;
    public RazorPayErrorRunnable2(ANError error, RazorPayActivity activity) { this.error = error; this.activity = activity; }

    @Override
    public void run() {
        RazorPayActivity.handleResponseError(error,activity);
    }
}
