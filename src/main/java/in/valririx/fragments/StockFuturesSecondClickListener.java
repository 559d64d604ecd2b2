/*
 * On each click, calls dismissDialog with the clicked view on the captured StockFuturesFragment,
 * and the listener holds nothing else.
 */
package in.valririx.fragments;

import android.view.View;

public final class StockFuturesSecondClickListener implements View.OnClickListener {
    public final StockFuturesFragment fragment;

    public StockFuturesSecondClickListener(StockFuturesFragment stockFuturesFragment) {
        this.fragment = stockFuturesFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismissDialog(view);
    }
}
