// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// a bar series (bars may be stacked).
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private float mBarSpacePercent = 15f;
    private String[] mStackLabels = new String[0];

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Part of each bar's slot left empty, in percent. */
    public float getBarSpacePercent() { return mBarSpacePercent; }
    public void setBarSpacePercent(float percent) { mBarSpacePercent = percent; }

    public String[] getStackLabels() { return mStackLabels; }
    public void setStackLabels(String[] labels) { mStackLabels = labels == null ? new String[0] : labels; }

    @Override
    protected float entryMin(BarEntry e) { return Math.min(0f, e.getVal()); }

    @Override
    public float getYMin() {
        return getEntryCount() == 0 ? 0f : Math.min(0f, super.getYMin());
    }
}
