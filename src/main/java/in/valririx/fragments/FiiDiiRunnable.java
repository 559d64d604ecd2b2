/*
 * Each run hands the fragment captured at construction to the static runRefreshLists helper of
 * FiiDiiFragment.
 */
package in.valririx.fragments;

public final class FiiDiiRunnable implements Runnable {
    public final FiiDiiFragment fragment;

    public FiiDiiRunnable(FiiDiiFragment fiiDiiFragment) {
        this.fragment = fiiDiiFragment;
    }

    @Override
    public final void run() {
        FiiDiiFragment.runRefreshLists(this.fragment);
    }
}
