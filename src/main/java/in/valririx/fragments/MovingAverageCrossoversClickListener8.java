/*
 * Click listener that stores the fragment and a view when it is built, then forwards both to
 * Companion.clickCloseEmaToggle.
 */
package in.valririx.fragments;

import android.view.View;

public final class MovingAverageCrossoversClickListener8 implements View.OnClickListener {
    public final MovingAverageCrossoversFragmentAdvSc fragment;
    /**
     * Fixed at construction and separate from the clicked view that onClick receives, so the
     * handler gets both views.
     */
    public final View view;

    public MovingAverageCrossoversClickListener8(final MovingAverageCrossoversFragmentAdvSc fragment, final View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(final View view) {
        MovingAverageCrossoversFragmentAdvSc.Companion.clickCloseEmaToggle(this.fragment, this.view, view);
    }
}
