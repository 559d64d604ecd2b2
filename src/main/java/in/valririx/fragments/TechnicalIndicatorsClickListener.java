/*
 * Click listener that stores the fragment and a view when it is built. It forwards both, plus the
 * view actually clicked, to the static Companion.onSupertrendClick.
 */
package in.valririx.fragments;

import android.view.View;

public final class TechnicalIndicatorsClickListener implements View.OnClickListener {
    public final TechnicalIndicatorsFragmentAdvSc fragment;
    public final View view;

    public TechnicalIndicatorsClickListener(final TechnicalIndicatorsFragmentAdvSc fragment, final View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(final View view) {
        TechnicalIndicatorsFragmentAdvSc.Companion.onSupertrendClick(this.fragment, this.view, view);
    }
}
