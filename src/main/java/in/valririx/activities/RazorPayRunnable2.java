/*
 * Runnable that calls the static RazorPayActivity.showFailureScreen for the held activity; it
 * carries no response data.
 */
package in.valririx.activities;

public final class RazorPayRunnable2 implements Runnable {
    public final RazorPayActivity activity;

    public RazorPayRunnable2(RazorPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RazorPayActivity.showFailureScreen(activity);
    }
}
