package in.valririx.paytm;

/**
 * Only the activity is captured; nothing else reaches its handler.
 */
public final class NewPlanStepRunnable implements Runnable {
    public final MyPaytmActivity activity;

    public NewPlanStepRunnable(MyPaytmActivity myPaytmActivity) {
        this.activity = myPaytmActivity;
    }

    @Override
    public final void run() {
        MyPaytmActivity.onNewPlanFailed(this.activity);
    }
}
