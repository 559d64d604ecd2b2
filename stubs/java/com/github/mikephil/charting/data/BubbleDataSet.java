// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// a bubble series.
package com.github.mikephil.charting.data;

import java.util.List;

public class BubbleDataSet extends DataSet<BubbleEntry> {
    public BubbleDataSet(List<BubbleEntry> yVals, String label) {
        super(yVals, label);
    }

    public float getMaxSize() {
        float m = 0f;
        for (BubbleEntry e : mYVals) m = Math.max(m, Math.abs(e.getSize()));
        return m;
    }
}
