/*
 * Runnable that refreshes one option chain row through OptionChainSocketUpdateHandler when posted.
 */
package in.valririx.activities;

public final class OptionChainKeepObservingRunnable implements Runnable {
    public final OptionChainActivity activity;
    public final int index;

    public OptionChainKeepObservingRunnable(OptionChainActivity optionChainActivity, int i) {
        this.activity = optionChainActivity;
        // The index is fixed at construction, so a later run refreshes this same row even if the
        // caller's counter has moved on.
        this.index = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        OptionChainSocketUpdateHandler.Companion.refreshRow(this.activity, this.index);
    }
}
