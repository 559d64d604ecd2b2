/*
 * Runnable that stores a JSONObject and the fragment when it is built. When it later runs, it
 * passes both to the static CoveringWindingFragment.parseResults.
 */
package in.valririx.fragments;

import org.json.JSONObject;

public final class CoveringWindingRunnable implements Runnable {
    public final JSONObject json;
    public final CoveringWindingFragment fragment;

    public CoveringWindingRunnable(final JSONObject json, final CoveringWindingFragment fragment) {
        this.json = json;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CoveringWindingFragment.parseResults(this.json, this.fragment);
    }
}
