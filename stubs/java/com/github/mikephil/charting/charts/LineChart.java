// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// draws each series as a line through its points, with circles where asked.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public LineData getLineData() { return mData; }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getYVals()) {
                float x = xPos(e.getXIndex()), y = yPos(e.getVal(), set.getAxisDependency());
                if (first) path.moveTo(x, y); else path.lineTo(x, y);
                first = false;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getYVals().get(i);
                float x = xPos(e.getXIndex()), y = yPos(e.getVal(), set.getAxisDependency());
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(x, y, dp(3), mPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(0xFFFFFFFF);
                        canvas.drawCircle(x, y, dp(1.5f), mPaint);
                    }
                }
                if (set.isDrawValuesEnabled()) drawValue(canvas, set, e.getVal(), x, y - dp(5));
            }
        }
    }
}
