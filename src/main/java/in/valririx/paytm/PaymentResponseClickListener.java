/*
 * Click listener holding one activity; each click passes that activity and then the clicked view
 * to the static MyPaytmActivity.onPaymentResponseRetryClick.
 */
package in.valririx.paytm;

import android.view.View;

public final class PaymentResponseClickListener implements View.OnClickListener {
    public final MyPaytmActivity activity;

    public PaymentResponseClickListener(MyPaytmActivity myPaytmActivity) {
        this.activity = myPaytmActivity;
    }

    @Override
    public final void onClick(View view) {
        MyPaytmActivity.onPaymentResponseRetryClick(this.activity, view);
    }
}
