// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class BubbleData extends ChartData<BubbleDataSet> {
    private float mHighlightCircleWidth = 2.5f;

    public BubbleData(List<String> xVals, List<? extends BubbleDataSet> dataSets) { super(xVals, dataSets); }

    public float getHighlightCircleWidth() { return mHighlightCircleWidth; }
    public void setHighlightCircleWidth(float width) { mHighlightCircleWidth = width; }
}
