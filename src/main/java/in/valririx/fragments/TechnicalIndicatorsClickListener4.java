/*
 * Holds a view rather than a fragment, and a click passes that view and the clicked view to
 * onMomentumClick on the Companion.
 */
package in.valririx.fragments;

import android.view.View;

public final class TechnicalIndicatorsClickListener4 implements View.OnClickListener {
    public final View view;

    public TechnicalIndicatorsClickListener4(View view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        TechnicalIndicatorsFragmentAdvSc.Companion.onMomentumClick(this.view, view);
    }
}
