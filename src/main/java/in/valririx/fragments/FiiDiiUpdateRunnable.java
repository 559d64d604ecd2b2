/*
 * Each run hands the captured fragment to the static runRefreshListsDelayed helper of
 * FiiDiiFragment, and the Runnable keeps no other state.
 */
package in.valririx.fragments;

public final class FiiDiiUpdateRunnable implements Runnable {
    public final FiiDiiFragment fragment;

    public FiiDiiUpdateRunnable(FiiDiiFragment fiiDiiFragment) {
        this.fragment = fiiDiiFragment;
    }

    @Override
    public final void run() {
        FiiDiiFragment.runRefreshListsDelayed(this.fragment);
    }
}
