package in.valririx.paytm;

import android.view.View;

/**
 * The activity is fixed at construction; each click adds the clicked view too.
 */
public final class PaymentResponseClickListener implements View.OnClickListener {
    public final MyPaytmActivity activity;

    public PaymentResponseClickListener(MyPaytmActivity myPaytmActivity) {
        this.activity = myPaytmActivity;
    }

    @Override
    public final void onClick(View view) {
        MyPaytmActivity$proceedWithPaymentResponse$1$1$1.onErrorLambda5(this.activity, view);
    }
}
