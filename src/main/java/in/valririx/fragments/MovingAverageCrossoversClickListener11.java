/*
 * Carries a fragment and a view chosen at construction, and on each click gives both, plus the
 * clicked view, to clickEmaSmaToggle on the Companion.
 */
package in.valririx.fragments;

import android.view.View;

public final class MovingAverageCrossoversClickListener11 implements View.OnClickListener {
    public final MovingAverageCrossoversFragmentAdvSc fragment;
    public final View view;

    public MovingAverageCrossoversClickListener11(MovingAverageCrossoversFragmentAdvSc fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        // this.view is the view captured at construction, while the parameter is the view that was
        // clicked, because the parameter shadows the field name.
        MovingAverageCrossoversFragmentAdvSc.Companion.clickEmaSmaToggle(this.fragment, this.view, view);
    }
}
