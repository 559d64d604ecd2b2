/*
 * Captures a fragment and a label string when built, and each run passes that same label to
 * filterItems.
 */
package in.valririx.fragments;

public final class CoveringWindingLabelRunnable implements Runnable {
    public final CoveringWindingFragment fragment;
    /**
     * The label is fixed at construction, so repeated runs apply the same filter.
     */
    public final String label;

    public CoveringWindingLabelRunnable(CoveringWindingFragment fragment, String str) {
        this.fragment = fragment;
        this.label = str;
    }

    @Override
    public final void run() {
        this.fragment.filterItems(this.label);
    }
}
