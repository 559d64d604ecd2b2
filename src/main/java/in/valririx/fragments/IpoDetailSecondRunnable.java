/*
 * When run, calls showRetryNow on the fragment captured at construction and does nothing else.
 */
package in.valririx.fragments;

public final class IpoDetailSecondRunnable implements Runnable {
    public final IpoDetailFragment fragment;

    public IpoDetailSecondRunnable(IpoDetailFragment ipoDetailFragment) {
        this.fragment = ipoDetailFragment;
    }

    @Override
    public final void run() {
        this.fragment.showRetryNow();
    }
}
