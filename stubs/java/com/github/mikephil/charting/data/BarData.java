// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    private float mGroupSpace = 0.8f;

    public BarData(List<String> xVals, List<? extends BarDataSet> dataSets) { super(xVals, dataSets); }
    public BarData(List<String> xVals, BarDataSet dataSet) { super(xVals, listOf(dataSet)); }

    /** Space after each group of bars, as a share of one bar's width. */
    public float getGroupSpace() { return getDataSetCount() <= 1 ? 0f : mGroupSpace; }
    public void setGroupSpace(float space) { mGroupSpace = space; }
}
