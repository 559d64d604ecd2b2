/*
 * Runnable that calls OptionChainBubbleGraphActivity.onDelayedRun for the stored activity, so the
 * call can be posted to run later.
 */
package in.valririx.activities;

public final class OptionChainBubbleGraphRunnable implements Runnable {
    public final OptionChainBubbleGraphActivity activity;

    public OptionChainBubbleGraphRunnable(OptionChainBubbleGraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        OptionChainBubbleGraphActivity.onDelayedRun(this.activity);
    }
}
