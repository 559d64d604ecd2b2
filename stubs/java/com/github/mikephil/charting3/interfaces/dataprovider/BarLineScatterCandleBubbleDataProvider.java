// Stand-in for the MPAndroidChart 3.x API that the app keeps under com.github.mikephil.charting3,
// written from the app's calls: a chart that gives out its data.
package com.github.mikephil.charting3.interfaces.dataprovider;

import com.github.mikephil.charting3.data.ChartData;

public interface BarLineScatterCandleBubbleDataProvider {
    ChartData<?> getData();
}
