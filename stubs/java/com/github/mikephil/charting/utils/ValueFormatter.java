// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// the one-argument value formatter that the app implements and passes to data sets, data and axes.
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/** Turns one value into its label. Also serves as an axis formatter that ignores the axis. */
public interface ValueFormatter extends YAxisValueFormatter {
    String getFormattedValue(float value);

    @Override
    default String getFormattedValue(float value, YAxis yAxis) {
        return getFormattedValue(value);
    }
}
