// Stand-in for the MPAndroidChart 3.x API that the app keeps under com.github.mikephil.charting3,
// written from the app's calls: draws bars, then candles, then lines on one plot.
package com.github.mikephil.charting3.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import com.github.mikephil.charting3.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    private boolean mDrawBarShadow;
    private boolean mHighlightFullBar;

    public CombinedChart(Context context) { super(context); }
    public CombinedChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public CombinedChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }
    public boolean isHighlightFullBarEnabled() { return mHighlightFullBar; }
    public void setHighlightFullBarEnabled(boolean enabled) { mHighlightFullBar = enabled; }

    @Override
    protected void drawData(Canvas canvas) {
        if (mData.getBarData() != null) drawBars(canvas, mData.getBarData());
        if (mData.getCandleData() != null) drawCandles(canvas, mData.getCandleData());
        if (mData.getLineData() != null) drawLines(canvas, mData.getLineData().getDataSets());
    }
}
