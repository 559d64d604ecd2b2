// Stand-in for the MPAndroidChart 3.x API that the app keeps under com.github.mikephil.charting3,
// written from the app's calls: an axis' labels (count, step, formatter, least value) and lines.
package com.github.mikephil.charting3.components;

import com.github.mikephil.charting3.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private float mGranularity = 1f;
    private boolean mGranularityEnabled;
    private boolean mDrawGridLines = true;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private boolean mCenterAxisLabels;
    private float mAxisMinimum = Float.NaN;
    private float mAxisMaximum = Float.NaN;
    private IAxisValueFormatter mFormatter;

    /** Least step between two labels (used once set). */
    public float getGranularity() { return mGranularity; }
    public void setGranularity(float granularity) { mGranularity = granularity; mGranularityEnabled = true; }
    public boolean isGranularityEnabled() { return mGranularityEnabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public int getLabelCount() { return mLabelCount; }
    public void setLabelCount(int count) { mLabelCount = Math.max(2, Math.min(25, count)); mForceLabels = false; }
    /** With force, exactly count labels from the least to the highest value. */
    public void setLabelCount(int count, boolean force) { setLabelCount(count); mForceLabels = force; }
    public boolean isForceLabelsEnabled() { return mForceLabels; }
    public void setCenterAxisLabels(boolean enabled) { mCenterAxisLabels = enabled; }
    public boolean isCenterAxisLabelsEnabled() { return mCenterAxisLabels; }
    /** NaN: the data decides. */
    public float getAxisMinimum() { return mAxisMinimum; }
    public void setAxisMinimum(float min) { mAxisMinimum = min; }
    /** NaN: the data decides. */
    public float getAxisMaximum() { return mAxisMaximum; }
    public void setAxisMaximum(float max) { mAxisMaximum = max; }
    public IAxisValueFormatter getValueFormatter() { return mFormatter; }
    public void setValueFormatter(IAxisValueFormatter formatter) { mFormatter = formatter; }

    public String getFormattedLabel(float value) {
        if (mFormatter != null) return mFormatter.getFormattedValue(value, this);
        return value == Math.rint(value) || Math.abs(value) >= 100 ? String.valueOf(Math.round(value)) : String.format(java.util.Locale.ENGLISH, "%.2f", value);
    }
}
