/*
 * When run, calls showProgressNow on the fragment captured at construction and does nothing else.
 */
package in.valririx.fragments;

public final class IpoDetailRunnable implements Runnable {
    public final IpoDetailFragment fragment;

    public IpoDetailRunnable(IpoDetailFragment ipoDetailFragment) {
        this.fragment = ipoDetailFragment;
    }

    @Override
    public final void run() {
        this.fragment.showProgressNow();
    }
}
