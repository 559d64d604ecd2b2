package in.valririx.fragments;

import android.view.View;

/**
 * Holds the fragment so a switch tap reaches its handler with the clicked view.
 */
public final class StockFinancialsClickListener2 implements View.OnClickListener {
    public final StockFinancialsFragment fragment;

    public StockFinancialsClickListener2(final StockFinancialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.handleSwitchClick(view);
    }
}
