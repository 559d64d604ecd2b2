/*
 * Forwards each click and its view to openLogin on the captured StocksOiFragment, and holds no
 * other state.
 */
package in.valririx.fragments;

import android.view.View;

public final class StocksOiSecondClickListener implements View.OnClickListener {
    public final StocksOiFragment fragment;

    public StocksOiSecondClickListener(StocksOiFragment stocksOiFragment) {
        this.fragment = stocksOiFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.openLogin(view);
    }
}
