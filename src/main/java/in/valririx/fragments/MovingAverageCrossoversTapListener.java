/*
 * Forwards each click to clickNarrowDaysToggle on the Companion of
 * MovingAverageCrossoversFragmentAdvSc, passing the captured fragment and the clicked view, and
 * keeps no other state.
 */
package in.valririx.fragments;

import android.view.View;

public final class MovingAverageCrossoversTapListener implements View.OnClickListener {
    public final MovingAverageCrossoversFragmentAdvSc fragment;

    public MovingAverageCrossoversTapListener(MovingAverageCrossoversFragmentAdvSc movingAverageCrossoversFragmentAdvSc) {
        this.fragment = movingAverageCrossoversFragmentAdvSc;
    }

    @Override
    public final void onClick(View view) {
        MovingAverageCrossoversFragmentAdvSc.Companion.clickNarrowDaysToggle(this.fragment, view);
    }
}
