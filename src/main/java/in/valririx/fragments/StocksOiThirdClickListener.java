/*
 * On each click, calls dismissDialog with the clicked view on the StocksOiFragment captured at
 * construction.
 */
package in.valririx.fragments;

import android.view.View;

public final class StocksOiThirdClickListener implements View.OnClickListener {
    public final StocksOiFragment fragment;

    public StocksOiThirdClickListener(StocksOiFragment stocksOiFragment) {
        this.fragment = stocksOiFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismissDialog(view);
    }
}
