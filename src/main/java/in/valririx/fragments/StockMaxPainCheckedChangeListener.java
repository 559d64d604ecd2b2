/*
 * Relays each check-state change to the held fragment's onTableSwitchChanged. It passes the
 * toggled CompoundButton and its new checked value z unchanged.
 */
package in.valririx.fragments;

import android.widget.CompoundButton;

public final class StockMaxPainCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final StockMaxPainChartFragment fragment;

    public StockMaxPainCheckedChangeListener(StockMaxPainChartFragment stockMaxPainChartFragment) {
        this.fragment = stockMaxPainChartFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.fragment.onTableSwitchChanged(compoundButton, z);
    }
}
