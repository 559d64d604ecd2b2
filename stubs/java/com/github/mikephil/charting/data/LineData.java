// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(List<String> xVals, List<? extends LineDataSet> dataSets) { super(xVals, dataSets); }
    public LineData(List<String> xVals, LineDataSet dataSet) { super(xVals, listOf(dataSet)); }
}
