// Stand-in for the MPAndroidChart 3.x API that the app keeps under com.github.mikephil.charting3,
// written from the app's calls: line, bar and candle data shown together on one chart.
package com.github.mikephil.charting3.data;

import com.github.mikephil.charting3.interfaces.datasets.IDataSet;
import java.util.ArrayList;

public class CombinedData extends ChartData<IDataSet> {
    private LineData mLineData;
    private BarData mBarData;
    private CandleData mCandleData;

    public CombinedData() { super(new ArrayList<IDataSet>()); }

    public void setData(LineData data) { mLineData = data; rebuild(); }
    public void setData(BarData data) { mBarData = data; rebuild(); }
    public void setData(CandleData data) { mCandleData = data; rebuild(); }

    public LineData getLineData() { return mLineData; }
    public BarData getBarData() { return mBarData; }
    public CandleData getCandleData() { return mCandleData; }

    private void rebuild() {
        mDataSets = new ArrayList<>();
        if (mBarData != null) mDataSets.addAll(mBarData.getDataSets());
        if (mCandleData != null) mDataSets.addAll(mCandleData.getDataSets());
        if (mLineData != null) mDataSets.addAll(mLineData.getDataSets());
    }
}
