package in.valririx.paytm;

import in.valririx.model.PaymentResponseModel;

/**
 * Takes activity then model, unlike the JSON runnable here, and onPaymentResponseModel receives them in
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
        MyPaytmActivity.onPaymentResponseModel(this.activity, this.model);
    }
}
