/*
 * Runnable that holds the fragment, so FastNiftyChartCallbackAlt.Companion.hideProgress can be
 * called with it whenever the runnable is executed.
 */
package in.valririx.fragments;

public final class NiftyBankNiftyFastNiftyChartRunnable2 implements Runnable {
    public final NiftyBankNiftyFragment fragment;

    public NiftyBankNiftyFastNiftyChartRunnable2(final NiftyBankNiftyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FastNiftyChartCallbackAlt.Companion.hideProgress(this.fragment);
    }
}
