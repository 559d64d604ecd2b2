package in.valririx.fragments;

import android.view.View;

/**
 * Holds the fragment so a key data tap reaches its handler.
 */
public final class StockFinancialsClickListener implements View.OnClickListener {
    public final StockFinancialsFragment fragment;

    public StockFinancialsClickListener(final StockFinancialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.onKeyDataClick(view);
    }
}
