/*
 * Binds a CoveringWindingFragment to a Runnable, and each run calls refreshAdapter on that
 * fragment and does nothing else.
 */
package in.valririx.fragments;

public final class CoveringWindingEndRunnable implements Runnable {
    /**
     * The fragment is held by reference, so run acts on whatever state the fragment has at the
     * moment it runs.
     */
    public final CoveringWindingFragment fragment;

    public CoveringWindingEndRunnable(CoveringWindingFragment coveringWindingFragment) {
        this.fragment = coveringWindingFragment;
    }

    @Override
    public final void run() {
        this.fragment.refreshAdapter();
    }
}
