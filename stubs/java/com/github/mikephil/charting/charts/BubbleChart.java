// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls
// (the bubble chart view its layouts hold): one circle per entry, its area following its size,
// scaled to the largest bubble of all series.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;

public class BubbleChart extends BarLineChartBase<BubbleData> {
    public BubbleChart(Context context) { super(context); }
    public BubbleChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public BubbleChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void drawData(Canvas canvas) {
        float maxSize = 0f;
        for (BubbleDataSet set : mData.getDataSets()) maxSize = Math.max(maxSize, set.getMaxSize());
        float maxRadius = Math.min(mContent.width() / xCount(), mContent.height() / 4f) / 2f;
        for (BubbleDataSet set : mData.getDataSets()) {
            for (BubbleEntry e : set.getYVals()) {
                if (maxSize <= 0f || e.getSize() == 0f) continue;
                float r = (float) Math.sqrt(Math.abs(e.getSize()) / maxSize) * maxRadius;
                float x = xPos(e.getXIndex()), y = yPos(e.getVal(), set.getAxisDependency());
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                mPaint.setAlpha(160);
                canvas.drawCircle(x, y, r, mPaint);
                mPaint.setAlpha(255);
                if (set.isDrawValuesEnabled()) drawValue(canvas, set, e.getSize(), x, y);
            }
        }
    }
}
