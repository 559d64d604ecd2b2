// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// the y-axis label formatter, (value, axis) -> label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
