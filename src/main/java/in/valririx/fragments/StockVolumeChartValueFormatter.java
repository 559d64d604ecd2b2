/*
 * Supplies chart value labels by turning each float that the charting library asks to format into
 * text through buildStackLabel on the captured fragment.
 */
package in.valririx.fragments;

import com.github.mikephil.charting.utils.ValueFormatter;

public final class StockVolumeChartValueFormatter implements ValueFormatter {
    public final StockVolumeChartFragment fragment;

    public StockVolumeChartValueFormatter(StockVolumeChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final String getFormattedValue(float f) {
        return this.fragment.buildStackLabel(f);
    }
}
