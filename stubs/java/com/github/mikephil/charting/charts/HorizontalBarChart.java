// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// a bar chart turned on its side: one row per x label (first at the bottom), values to the right.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import java.util.List;

public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context) { super(context); }
    public HorizontalBarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void drawChart(Canvas canvas) {
        float[] range = axisRange(mAxisLeft);
        float min = range[0], max = range[1];
        List<String> labels = mData.getXVals();
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float labelWidth = 0f;
        if (mXAxis.isEnabled()) for (String s : labels) labelWidth = Math.max(labelWidth, mTextPaint.measureText(s));
        float left = labelWidth + dp(8) + dp(mExtraLeftOffset), top = dp(8);
        float bottom = getHeight() - dp(8) - dp(mExtraBottomOffset) - (mAxisLeft.isEnabled() ? mTextPaint.getFontSpacing() : 0f);
        float right = getWidth() - dp(8);
        if (mViewPortOffsets != null) {
            left = mViewPortOffsets[0]; top = mViewPortOffsets[1];
            right = getWidth() - mViewPortOffsets[2]; bottom = getHeight() - mViewPortOffsets[3];
        }
        mContent.set(left, top, right, bottom);
        int rows = xCount();
        float row = mContent.height() / rows;
        // row labels
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        if (mXAxis.isEnabled()) for (int i = 0; i < labels.size(); i++) {
            float cy = mContent.bottom - (i + 0.5f) * row;
            canvas.drawText(labels.get(i), mContent.left - dp(4), cy + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
        // value axis labels under the plot
        if (mAxisLeft.isEnabled()) {
            mTextPaint.setColor(mAxisLeft.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (float v : yLabelValues(mAxisLeft, min, max)) {
                float x = mContent.left + (v - min) / (max - min) * mContent.width();
                canvas.drawText(mAxisLeft.getFormattedLabel(v), x, mContent.bottom + mTextPaint.getFontSpacing(), mTextPaint);
            }
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            float[] span = barSpan(set, s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getYVals().get(i);
                float y0 = mContent.bottom - (e.getXIndex() + span[1]) * row;
                float y1 = mContent.bottom - (e.getXIndex() + span[0]) * row;
                float[] parts = e.isStacked() ? e.getVals() : new float[] { e.getVal() };
                float base = 0f;
                for (int p = 0; p < parts.length; p++) {
                    float x0 = mContent.left + (base - min) / (max - min) * mContent.width();
                    float x1 = mContent.left + (base + parts[p] - min) / (max - min) * mContent.width();
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(e.isStacked() ? set.getColor(p) : set.getColor(i));
                    canvas.drawRect(Math.min(x0, x1), y0, Math.max(x0, x1), y1, mPaint);
                    base += parts[p];
                }
                if (set.isDrawValuesEnabled()) {
                    mTextPaint.setTextSize(dp(set.getValueTextSize()));
                    mTextPaint.setColor(Color.DKGRAY);
                    float x = mContent.left + (e.getVal() - min) / (max - min) * mContent.width();
                    canvas.drawText(set.formatValue(e.getVal()), x + dp(2), (y0 + y1) / 2f + mTextPaint.getTextSize() / 3f, mTextPaint);
                }
            }
        }
        drawLegendAndDescription(canvas);
    }

    @Override
    protected void drawData(Canvas canvas) { }
}
