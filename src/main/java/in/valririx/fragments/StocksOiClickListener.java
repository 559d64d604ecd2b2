/*
 * Each click hands its view to retryFetch on the StocksOiFragment captured when the listener was
 * built.
 */
package in.valririx.fragments;

import android.view.View;

public final class StocksOiClickListener implements View.OnClickListener {
    public final StocksOiFragment fragment;

    public StocksOiClickListener(StocksOiFragment stocksOiFragment) {
        this.fragment = stocksOiFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.retryFetch(view);
    }
}
