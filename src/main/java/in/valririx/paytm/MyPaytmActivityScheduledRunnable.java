/*
 * Runnable bound to one activity; each run calls the static MyPaytmActivity.runScheduledTask with
 * it, so the activity stays reachable as long as this runnable is held.
 */
package in.valririx.paytm;

public final class MyPaytmActivityScheduledRunnable implements Runnable {
    public final MyPaytmActivity activity;

    public MyPaytmActivityScheduledRunnable(MyPaytmActivity myPaytmActivity) {
        this.activity = myPaytmActivity;
    }

    @Override
    public final void run() {
        MyPaytmActivity.runScheduledTask(this.activity);
    }
}
