// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// a bar value, or a stacked bar whose value is the sum of its parts.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] mVals;

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
        mVals = null;
    }

    /** A stacked bar: the parts are drawn one after the other, the value is their sum. */
    public BarEntry(float[] vals, int xIndex, String label) {
        super(sum(vals), xIndex, label);
        mVals = vals;
    }

    public float[] getVals() { return mVals; }
    public boolean isStacked() { return mVals != null; }

    private static float sum(float[] vals) {
        float s = 0f;
        if (vals != null) for (float v : vals) s += v;
        return s;
    }
}
