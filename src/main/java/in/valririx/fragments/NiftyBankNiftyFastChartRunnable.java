/*
 * Runnable that holds the fragment, so FastFinChartsCallback.Companion.hideProgress can be called
 * with it whenever the runnable is executed.
 */
package in.valririx.fragments;

public final class NiftyBankNiftyFastChartRunnable implements Runnable {
    public final NiftyBankNiftyFragment fragment;

    public NiftyBankNiftyFastChartRunnable(final NiftyBankNiftyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FastFinChartsCallback.Companion.hideProgress(this.fragment);
    }
}
