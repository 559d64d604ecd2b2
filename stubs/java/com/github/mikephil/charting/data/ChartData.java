// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// the x labels and the series a chart shows, with their bounds.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected List<String> mXVals;
    protected List<T> mDataSets;

    protected ChartData(List<String> xVals, List<? extends T> dataSets) {
        mXVals = xVals == null ? new ArrayList<>() : new ArrayList<>(xVals);
        mDataSets = dataSets == null ? new ArrayList<>() : new ArrayList<>(dataSets);
    }

    protected static <S> List<S> listOf(S set) {
        List<S> l = new ArrayList<>();
        if (set != null) l.add(set);
        return l;
    }

    public List<String> getXVals() { return mXVals; }
    public int getXValCount() { return mXVals.size(); }
    public List<T> getDataSets() { return mDataSets; }
    public int getDataSetCount() { return mDataSets.size(); }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public int getYValCount() {
        int n = 0;
        for (T s : mDataSets) n += s.getEntryCount();
        return n;
    }

    /** Highest x index + 1 over the labels and the entries. */
    public int getXCount() {
        int n = mXVals.size();
        for (T s : mDataSets) for (Entry e : s.getYVals()) n = Math.max(n, e.getXIndex() + 1);
        return n;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        float m = Float.MAX_VALUE;
        for (T s : mDataSets) if (s.getAxisDependency() == axis && s.getEntryCount() > 0) m = Math.min(m, s.getYMin());
        return m == Float.MAX_VALUE ? Float.NaN : m;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        float m = -Float.MAX_VALUE;
        for (T s : mDataSets) if (s.getAxisDependency() == axis && s.getEntryCount() > 0) m = Math.max(m, s.getYMax());
        return m == -Float.MAX_VALUE ? Float.NaN : m;
    }

    /** Drops the series the chart holds (the labels stay); the series' own entry lists are left as they are. */
    public void clearValues() {
        mDataSets.clear();
    }

    /** Bounds are computed on demand, so nothing is cached to refresh. */
    public void notifyDataChanged() { }

    public void setValueFormatter(ValueFormatter formatter) {
        for (T s : mDataSets) s.setValueFormatter(formatter);
    }
}
