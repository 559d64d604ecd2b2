/*
 * Click listener with no fragment reference. It passes the view stored at construction and the
 * clicked view to Companion.clickShowCrossOvers.
 */
package in.valririx.fragments;

import android.view.View;

public final class MovingAverageCrossoversClickListener6 implements View.OnClickListener {
    public final View view;

    public MovingAverageCrossoversClickListener6(final View view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View view) {
        MovingAverageCrossoversFragmentAdvSc.Companion.clickShowCrossOvers(this.view, view);
    }
}
