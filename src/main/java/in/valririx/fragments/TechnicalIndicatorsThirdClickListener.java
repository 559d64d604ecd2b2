/*
 * Stores a fragment and a View at construction. Each click calls
 * TechnicalIndicatorsFragmentAdvSc.Companion.onRsiClick with the fragment, then the stored view,
 * then the clicked view, and the stored view need not be the clicked one.
 */
package in.valririx.fragments;

import android.view.View;

public final class TechnicalIndicatorsThirdClickListener implements View.OnClickListener {
    public final TechnicalIndicatorsFragmentAdvSc fragment;
    public final View view;

    public TechnicalIndicatorsThirdClickListener(TechnicalIndicatorsFragmentAdvSc technicalIndicatorsFragmentAdvSc, View view) {
        this.fragment = technicalIndicatorsFragmentAdvSc;
        this.view = view;
    }

    @Override
    public final void onClick(View it) {
        TechnicalIndicatorsFragmentAdvSc.Companion.onRsiClick(this.fragment, this.view, it);
    }
}
