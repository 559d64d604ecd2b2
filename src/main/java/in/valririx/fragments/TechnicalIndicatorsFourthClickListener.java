/*
 * Stores a fragment and a View at construction. Each click calls
 * TechnicalIndicatorsFragmentAdvSc.Companion.onMacdClick with the fragment, then the stored view,
 * then the clicked view, and the stored view need not be the clicked one.
 */
package in.valririx.fragments;

import android.view.View;

public final class TechnicalIndicatorsFourthClickListener implements View.OnClickListener {
    public final TechnicalIndicatorsFragmentAdvSc fragment;
    public final View view;

    public TechnicalIndicatorsFourthClickListener(TechnicalIndicatorsFragmentAdvSc technicalIndicatorsFragmentAdvSc, View view) {
        this.fragment = technicalIndicatorsFragmentAdvSc;
        this.view = view;
    }

    @Override
    public final void onClick(View it) {
        TechnicalIndicatorsFragmentAdvSc.Companion.onMacdClick(this.fragment, this.view, it);
    }
}
