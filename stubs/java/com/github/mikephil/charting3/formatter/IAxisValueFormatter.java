// Stand-in for the MPAndroidChart 3.x API that the app keeps under com.github.mikephil.charting3,
// written from the app's calls: turns an axis value into its label.
package com.github.mikephil.charting3.formatter;

import com.github.mikephil.charting3.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
