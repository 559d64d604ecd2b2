/*
 * Passes each checked-state change, meaning the button and its new state, to the instance method
 * onAutoRefreshChanged of the captured StocksOiFragment.
 */
package in.valririx.fragments;

import android.widget.CompoundButton;

public final class StocksOiCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final StocksOiFragment fragment;

    public StocksOiCheckedChangeListener(StocksOiFragment stocksOiFragment) {
        this.fragment = stocksOiFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.fragment.onAutoRefreshChanged(compoundButton, z);
    }
}
