/*
 * Holds only a View and no fragment. Each click passes the stored view and then the clicked view
 * to TechnicalIndicatorsFragmentAdvSc.Companion.onVolatilityClick.
 */
package in.valririx.fragments;

import android.view.View;

public final class TechnicalIndicatorsViewClickListener implements View.OnClickListener {
    public final View view;

    public TechnicalIndicatorsViewClickListener(View view) {
        this.view = view;
    }

    @Override
    public final void onClick(View it) {
        TechnicalIndicatorsFragmentAdvSc.Companion.onVolatilityClick(this.view, it);
    }
}
