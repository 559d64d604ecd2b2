/*
 * Stores a fragment and a View at construction. Each click calls
 * TechnicalIndicatorsFragmentAdvSc.Companion.onMfiClick with the fragment, then the stored view,
 * then the clicked view, and the stored view need not be the clicked one.
 */
package in.valririx.fragments;

import android.view.View;

public final class TechnicalIndicatorsFifthClickListener implements View.OnClickListener {
    public final TechnicalIndicatorsFragmentAdvSc fragment;
    public final View view;

    public TechnicalIndicatorsFifthClickListener(TechnicalIndicatorsFragmentAdvSc technicalIndicatorsFragmentAdvSc, View view) {
        this.fragment = technicalIndicatorsFragmentAdvSc;
        this.view = view;
    }

    @Override
    public final void onClick(View it) {
        TechnicalIndicatorsFragmentAdvSc.Companion.onMfiClick(this.fragment, this.view, it);
    }
}
