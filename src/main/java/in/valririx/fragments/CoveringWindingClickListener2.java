/*
 * Click listener with no state beyond the fragment. Each tap sends that fragment and the clicked
 * view to the static CoveringWindingFragment.handleFetchClick.
 */
package in.valririx.fragments;

import android.view.View;

public final class CoveringWindingClickListener2 implements View.OnClickListener {
    public final CoveringWindingFragment fragment;

    public CoveringWindingClickListener2(final CoveringWindingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        CoveringWindingFragment.handleFetchClick(this.fragment, view);
    }
}
