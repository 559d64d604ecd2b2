/*
 * Each click calls openLogin, with the clicked view, on the StockFuturesFragment captured at
 * construction.
 */
package in.valririx.fragments;

import android.view.View;

public final class StockFuturesClickListener implements View.OnClickListener {
    public final StockFuturesFragment fragment;

    public StockFuturesClickListener(StockFuturesFragment stockFuturesFragment) {
        this.fragment = stockFuturesFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.openLogin(view);
    }
}
