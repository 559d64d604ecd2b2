// Stand-in for the MPAndroidChart 3.x API that the app keeps under com.github.mikephil.charting3,
// written from the app's calls: a bar series (bars rise from zero).
package com.github.mikephil.charting3.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) { super(entries, label); }

    @Override protected float low(BarEntry e) { return Math.min(0f, e.getY()); }
    @Override protected float high(BarEntry e) { return Math.max(0f, e.getY()); }
}
