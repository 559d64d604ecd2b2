/*
 * Routes every click on its view to the fragment's own onClick method and passes the clicked view
 * through unchanged.
 */
package in.valririx.fragments;

import android.view.View;

public final class FundamentalStocksClickListener implements View.OnClickListener {
    public final FundamentalStocksFragment fragment;

    public FundamentalStocksClickListener(FundamentalStocksFragment fundamentalStocksFragment) {
        this.fragment = fundamentalStocksFragment;
    }

    @Override
    public final void onClick(View it) {
        this.fragment.onClick(it);
    }
}
