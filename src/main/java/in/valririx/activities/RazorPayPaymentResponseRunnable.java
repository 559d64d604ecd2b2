/*
 * Runnable that carries a payment response captured when created and, when run, passes it with the
 * activity to the static RazorPayActivity.showSuccessScreen.
 */
package in.valririx.activities;

import in.valririx.model.PaymentResponse;

public final class RazorPayPaymentResponseRunnable implements Runnable {
    public final RazorPayActivity activity;
    public final PaymentResponse response;

    public RazorPayPaymentResponseRunnable(RazorPayActivity activity, PaymentResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public final void run() {
        RazorPayActivity.showSuccessScreen(activity, response);
    }
}
