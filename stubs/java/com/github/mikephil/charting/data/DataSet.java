// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// the entries of one series with its label, colours, axis side and value formatting.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    protected List<T> mYVals;
    protected String mLabel;
    protected List<Integer> mColors = new ArrayList<>();
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private boolean mDrawValues = true;
    private ValueFormatter mValueFormatter;
    private float mValueTextSize = 10f;

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<>() : yVals;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getYVals() { return mYVals; }
    public int getEntryCount() { return mYVals.size(); }
    public String getLabel() { return mLabel; }
    public void setLabel(String label) { mLabel = label; }

    /** The entry at this x index; else the one whose x index is nearest; null when empty. */
    public T getEntryForXIndex(int xIndex) {
        T best = null;
        for (T e : mYVals) {
            if (e.getXIndex() == xIndex) return e;
            if (best == null || Math.abs(e.getXIndex() - xIndex) < Math.abs(best.getXIndex() - xIndex)) best = e;
        }
        return best;
    }

    public float getYMin() {
        float m = Float.MAX_VALUE;
        for (T e : mYVals) m = Math.min(m, entryMin(e));
        return mYVals.isEmpty() ? 0f : m;
    }

    public float getYMax() {
        float m = -Float.MAX_VALUE;
        for (T e : mYVals) m = Math.max(m, e.getVal());
        return mYVals.isEmpty() ? 0f : m;
    }

    /** The lowest point an entry reaches (its value; overridden where an entry spans more). */
    protected float entryMin(T e) { return e.getVal(); }

    public void clear() { mYVals.clear(); }

    // colours: the first is the series colour; colours by index wrap around
    public List<Integer> getColors() { return mColors; }
    public int getColor() { return mColors.isEmpty() ? Color.BLACK : mColors.get(0); }
    public int getColor(int index) { return mColors.isEmpty() ? Color.BLACK : mColors.get(index % mColors.size()); }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) { mColors = colors == null ? new ArrayList<>() : colors; }

    public void setColors(int... colors) {
        List<Integer> list = new ArrayList<>();
        for (int c : colors) list.add(c);
        mColors = list;
    }

    /** The app also passes an int array without spreading it; anything else is refused. */
    public void setColors(Object colorArray) {
        if (!(colorArray instanceof int[])) throw new IllegalArgumentException("int[] expected: " + colorArray);
        setColors((int[]) colorArray);
    }

    public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }

    public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }

    public ValueFormatter getValueFormatter() { return mValueFormatter; }
    public void setValueFormatter(ValueFormatter formatter) { mValueFormatter = formatter; }

    public float getValueTextSize() { return mValueTextSize; }
    public void setValueTextSize(float size) { mValueTextSize = size; }

    /** The label drawn above an entry: the formatter's text, else the plain number. */
    public String formatValue(float value) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value) : String.valueOf(value);
    }
}
