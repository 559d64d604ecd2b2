// Stand-in for the MPAndroidChart 3.x API that the app keeps under com.github.mikephil.charting3,
// written from the app's calls: what a chart reads from a series to draw it.
package com.github.mikephil.charting3.interfaces.datasets;

import com.github.mikephil.charting3.components.YAxis;
import com.github.mikephil.charting3.data.Entry;

public interface IDataSet {
    int getEntryCount();
    Entry getEntryForIndex(int index);
    String getLabel();
    int getColor();
    int getColor(int index);
    boolean isVisible();
    boolean isDrawValuesEnabled();
    YAxis.AxisDependency getAxisDependency();
    float getXMin();
    float getXMax();
    float getYMin();
    float getYMax();
}
