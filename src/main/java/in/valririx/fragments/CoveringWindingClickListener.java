/*
 * Click listener with no state beyond the fragment. It passes that fragment and the tapped view to
 * the static CoveringWindingFragment.onClearClick.
 */
package in.valririx.fragments;

import android.view.View;

public final class CoveringWindingClickListener implements View.OnClickListener {
    public final CoveringWindingFragment fragment;

    public CoveringWindingClickListener(final CoveringWindingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        CoveringWindingFragment.onClearClick(this.fragment, view);
    }
}
