// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// draws the series side by side as bars in each x slot; stacked entries one part above the other.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    protected boolean mDrawBarShadow, mDrawValueAboveBar = true, mDrawValuesForWholeStack = true;

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }
    public void setDrawValueAboveBar(boolean enabled) { mDrawValueAboveBar = enabled; }
    public void setDrawValuesForWholeStack(boolean enabled) { mDrawValuesForWholeStack = enabled; }

    /** The share of a slot that series {@code setIndex} takes, as [start, end] within the slot (0..1). */
    protected float[] barSpan(BarDataSet set, int setIndex) {
        int sets = mData.getDataSetCount();
        float group = 1f / (1f + mData.getGroupSpace() / Math.max(1, sets));
        float each = group / sets;
        float space = each * set.getBarSpacePercent() / 100f / 2f;
        float start = (1f - group) / 2f + setIndex * each;
        return new float[] { start + space, start + each - space };
    }

    @Override
    protected void drawData(Canvas canvas) {
        float slot = mContent.width() / xCount();
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            float[] span = barSpan(set, s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getYVals().get(i);
                float left = mContent.left + (e.getXIndex() + span[0]) * slot;
                float right = mContent.left + (e.getXIndex() + span[1]) * slot;
                float[] parts = e.isStacked() ? e.getVals() : new float[] { e.getVal() };
                float base = 0f;
                for (int p = 0; p < parts.length; p++) {
                    float y0 = yPos(base, set.getAxisDependency()), y1 = yPos(base + parts[p], set.getAxisDependency());
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(e.isStacked() ? set.getColor(p) : set.getColor(i));
                    canvas.drawRect(new RectF(left, Math.min(y0, y1), right, Math.max(y0, y1)), mPaint);
                    base += parts[p];
                }
                if (set.isDrawValuesEnabled()) {
                    float y = yPos(e.getVal(), set.getAxisDependency());
                    drawValue(canvas, set, e.getVal(), (left + right) / 2f, mDrawValueAboveBar ? y - dp(3) : y + dp(12));
                }
            }
        }
    }
}
