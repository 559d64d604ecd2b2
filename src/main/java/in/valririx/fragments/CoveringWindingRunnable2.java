/*
 * Runnable that holds the fragment. Running it calls the static
 * CoveringWindingFragment.runShowResults with that fragment.
 */
package in.valririx.fragments;

public final class CoveringWindingRunnable2 implements Runnable {
    public final CoveringWindingFragment fragment;

    public CoveringWindingRunnable2(final CoveringWindingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CoveringWindingFragment.runShowResults(this.fragment);
    }
}
