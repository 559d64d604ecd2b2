/*
 * Stores a fragment and a View at construction. Each click calls
 * TechnicalIndicatorsFragmentAdvSc.Companion.onAdxClick with the fragment, then the stored view,
 * then the clicked view, and the stored view need not be the clicked one.
 */
package in.valririx.fragments;

import android.view.View;

public final class TechnicalIndicatorsSixthClickListener implements View.OnClickListener {
    public final TechnicalIndicatorsFragmentAdvSc fragment;
    public final View view;

    public TechnicalIndicatorsSixthClickListener(TechnicalIndicatorsFragmentAdvSc technicalIndicatorsFragmentAdvSc, View view) {
        this.fragment = technicalIndicatorsFragmentAdvSc;
        this.view = view;
    }

    @Override
    public final void onClick(View it) {
        TechnicalIndicatorsFragmentAdvSc.Companion.onAdxClick(this.fragment, this.view, it);
    }
}
