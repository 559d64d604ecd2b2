/*
 * Runnable that holds the fragment, so FastNiftyChartCallback.Companion.hideProgress can be called
 * with it whenever the runnable is executed.
 */
package in.valririx.fragments;

public final class NiftyBankNiftyFastNiftyChartRunnable implements Runnable {
    public final NiftyBankNiftyFragment fragment;

    public NiftyBankNiftyFastNiftyChartRunnable(final NiftyBankNiftyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FastNiftyChartCallback.Companion.hideProgress(this.fragment);
    }
}
