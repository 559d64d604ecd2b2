/*
 * Forwards every click, with the clicked view, to onRetryClick on the fragment captured at
 * construction, and the listener keeps no other state.
 */
package in.valririx.fragments;

import android.view.View;

public final class OpeningPriceCluesClickListener implements View.OnClickListener {
    public final OpeningPriceCluesFragment fragment;

    public OpeningPriceCluesClickListener(OpeningPriceCluesFragment openingPriceCluesFragment) {
        this.fragment = openingPriceCluesFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onRetryClick(view);
    }
}
