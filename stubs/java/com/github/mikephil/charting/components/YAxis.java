// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// a y axis on the left or right; its range comes from the series drawn against it.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    /** Lowest value the axis shows; NaN lets the data decide. */
    public float mAxisMinimum = Float.NaN;

    private final AxisDependency mDependency;
    private boolean mStartAtZero = true;
    private float mSpaceTop = 10f;
    private float mSpaceBottom = 10f;
    private int mLabelCount = 6;
    private YAxisValueFormatter mFormatter;

    public YAxis(AxisDependency dependency) { mDependency = dependency; }

    public AxisDependency getAxisDependency() { return mDependency; }

    public boolean isStartAtZeroEnabled() { return mStartAtZero; }
    public void setStartAtZero(boolean enabled) { mStartAtZero = enabled; }
    /** Extra room above the highest value, in percent of the range. */
    public float getSpaceTop() { return mSpaceTop; }
    public void setSpaceTop(float percent) { mSpaceTop = percent; }
    public float getSpaceBottom() { return mSpaceBottom; }
    public void setSpaceBottom(float percent) { mSpaceBottom = percent; }
    public int getLabelCount() { return mLabelCount; }
    public void setLabelCount(int count) { mLabelCount = Math.max(2, Math.min(25, count)); }

    public YAxisValueFormatter getValueFormatter() { return mFormatter; }
    public void setValueFormatter(YAxisValueFormatter formatter) { mFormatter = formatter; }
    public void setValueFormatter(ValueFormatter formatter) { mFormatter = formatter; }

    public String getFormattedLabel(float value) {
        if (mFormatter != null) return mFormatter.getFormattedValue(value, this);
        return Math.abs(value) >= 100 || value == Math.rint(value) ? String.valueOf(Math.round(value)) : String.format(java.util.Locale.ENGLISH, "%.2f", value);
    }
}
