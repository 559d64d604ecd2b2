/*
 * Click listener built with the price action fragment and a view. Any tap, whichever view receives
 * it, makes one call to the fragment's toggleCloseList.
 */
package in.valririx.fragments;

import android.view.View;

public final class PriceActionAndVolumeClickListener implements View.OnClickListener {
    public final PriceActionAndVolumeFragmentAdvSc fragment;
    public final View view;

    public PriceActionAndVolumeClickListener(final PriceActionAndVolumeFragmentAdvSc fragment, final View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.toggleCloseList();
    }
}
