/*
 * Click listener that keeps only the fragment, with no view stored at construction. It passes that
 * fragment and the clicked view to the static companion clickHundredDaysToggle.
 */
package in.valririx.fragments;

import android.view.View;

public final class MovingAverageCrossoversClickListener4 implements View.OnClickListener {
    public final MovingAverageCrossoversFragmentAdvSc fragment;

    public MovingAverageCrossoversClickListener4(final MovingAverageCrossoversFragmentAdvSc fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        MovingAverageCrossoversFragmentAdvSc.Companion.clickHundredDaysToggle(this.fragment, view);
    }
}
