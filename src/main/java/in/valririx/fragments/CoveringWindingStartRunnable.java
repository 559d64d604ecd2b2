/*
 * Defers a call to showFilteredList on the captured fragment until this Runnable is run, and it
 * keeps no other state.
 */
package in.valririx.fragments;

public final class CoveringWindingStartRunnable implements Runnable {
    public final CoveringWindingFragment fragment;

    public CoveringWindingStartRunnable(CoveringWindingFragment coveringWindingFragment) {
        this.fragment = coveringWindingFragment;
    }

    @Override
    public final void run() {
        this.fragment.showFilteredList();
    }
}
