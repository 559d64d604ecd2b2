package in.valririx.paytm;

import in.valririx.model.PaymentResponseModel;

/**
 * Takes activity then model, unlike the JSON runnable here, and onResponseLambda0 receives them in
 * that order.
 */
public final class PaymentResponseModelRunnable implements Runnable {
    public final MyPaytmActivity activity;
    public final PaymentResponseModel model;

    public PaymentResponseModelRunnable(MyPaytmActivity myPaytmActivity, PaymentResponseModel paymentResponseModel) {
        this.activity = myPaytmActivity;
        this.model = paymentResponseModel;
    }

    @Override
    public final void run() {
        MyPaytmActivity$proceedWithPaymentResponse$1$1$1.onResponseLambda0(this.activity, this.model);
    }
}
