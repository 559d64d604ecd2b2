/*
 * Reports each checked-state change of a compound button, with the button and the new state, to
 * the static onAutoRefreshChanged helper of StockFuturesFragment for the captured fragment.
 */
package in.valririx.fragments;

import android.widget.CompoundButton;

public final class StockFuturesCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final StockFuturesFragment fragment;

    public StockFuturesCheckedChangeListener(StockFuturesFragment stockFuturesFragment) {
        this.fragment = stockFuturesFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        StockFuturesFragment.onAutoRefreshChanged(this.fragment, compoundButton, z);
    }
}
