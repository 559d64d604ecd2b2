/*
 * Forwards each click to clickFiveDaysToggle on the Companion of
 * MovingAverageCrossoversFragmentAdvSc, passing the captured fragment and the clicked view, and
 * keeps no other state.
 */
package in.valririx.fragments;

import android.view.View;

public final class MovingAverageCrossoversPressListener implements View.OnClickListener {
    public final MovingAverageCrossoversFragmentAdvSc fragment;

    public MovingAverageCrossoversPressListener(MovingAverageCrossoversFragmentAdvSc movingAverageCrossoversFragmentAdvSc) {
        this.fragment = movingAverageCrossoversFragmentAdvSc;
    }

    @Override
    public final void onClick(View view) {
        MovingAverageCrossoversFragmentAdvSc.Companion.clickFiveDaysToggle(this.fragment, view);
    }
}
