// Stand-in for the MPAndroidChart 3.x API that the app keeps under com.github.mikephil.charting3,
// written from the app's calls: a line series as the app lists them.
package com.github.mikephil.charting3.interfaces.datasets;

public interface ILineDataSet extends IDataSet {
    float getLineWidth();
    boolean isDrawCirclesEnabled();
}
