package in.valririx.paytm;

/**
 * Only the activity is captured; nothing else reaches onErrorLambda3.
 */
public final class NewPlanStepRunnable implements Runnable {
    public final MyPaytmActivity activity;

    public NewPlanStepRunnable(MyPaytmActivity myPaytmActivity) {
        this.activity = myPaytmActivity;
    }

    @Override
    public final void run() {
        MyPaytmActivity$callNewPlanRequestApi$1$1$1.onErrorLambda3(this.activity);
    }
}
