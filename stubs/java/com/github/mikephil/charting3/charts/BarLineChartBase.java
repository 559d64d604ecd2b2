// Stand-in for the MPAndroidChart 3.x API that the app keeps under com.github.mikephil.charting3,
// written from the app's calls: charts with a y axis on each side and an x axis: lays out the plot area, draws axes and
// labels through the app's formatters, and leaves the series to the chart type.
package com.github.mikephil.charting3.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting3.components.AxisBase;
import com.github.mikephil.charting3.components.XAxis;
import com.github.mikephil.charting3.components.YAxis;
import com.github.mikephil.charting3.data.BarData;
import com.github.mikephil.charting3.data.BarDataSet;
import com.github.mikephil.charting3.data.CandleData;
import com.github.mikephil.charting3.data.CandleDataSet;
import com.github.mikephil.charting3.data.CandleEntry;
import com.github.mikephil.charting3.data.ChartData;
import com.github.mikephil.charting3.data.Entry;
import com.github.mikephil.charting3.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting3.interfaces.datasets.ILineDataSet;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T>
        implements BarLineScatterCandleBubbleDataProvider {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawGridBackground = true;
    protected final RectF mContent = new RectF();
    protected float mXMin, mXMax, mLeftMin, mLeftMax, mRightMin, mRightMax;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    /** The whole data is always shown: nothing to reset. */
    public void fitScreen() { invalidate(); }

    protected float xPos(float x) { return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width(); }

    protected float yPos(float y, YAxis.AxisDependency axis) {
        float min = axis == YAxis.AxisDependency.LEFT ? mLeftMin : mRightMin, max = axis == YAxis.AxisDependency.LEFT ? mLeftMax : mRightMax;
        return mContent.bottom - (y - min) / (max - min) * mContent.height();
    }

    private float[] range(YAxis axis) {
        float min = mData.getYMin(axis.getAxisDependency()), max = mData.getYMax(axis.getAxisDependency());
        if (Float.isNaN(min)) { min = mData.getYMin(); max = mData.getYMax(); }
        if (!Float.isNaN(axis.getAxisMinimum())) min = axis.getAxisMinimum();
        if (!Float.isNaN(axis.getAxisMaximum())) max = axis.getAxisMaximum();
        float span = max - min;
        if (span <= 0f) span = Math.abs(max) > 0 ? Math.abs(max) : 1f;
        float lo = Float.isNaN(axis.getAxisMinimum()) ? min - span * 0.1f : min;
        float hi = Float.isNaN(axis.getAxisMaximum()) ? max + span * 0.1f : Math.max(max, lo + span);
        return new float[] { lo, hi };
    }

    @Override
    protected void drawChart(Canvas canvas) {
        mXMin = mData.getXMin() - 0.5f;
        mXMax = mData.getXMax() + 0.5f;
        if (!Float.isNaN(mXAxis.getAxisMinimum())) mXMin = Math.min(mXMin, mXAxis.getAxisMinimum() - 0.5f);
        float[] l = range(mAxisLeft), r = range(mAxisRight);
        mLeftMin = l[0]; mLeftMax = l[1]; mRightMin = r[0]; mRightMax = r[1];
        mTextPaint.setTextSize(dp(10));
        float lh = mTextPaint.getFontSpacing();
        if (mViewPortOffsets != null) {
            mContent.set(mViewPortOffsets[0], mViewPortOffsets[1], getWidth() - mViewPortOffsets[2], getHeight() - mViewPortOffsets[3]);
        } else {
            float left = mAxisLeft.isEnabled() ? labelWidth(mAxisLeft, mLeftMin, mLeftMax) : dp(8);
            float right = mAxisRight.isEnabled() ? labelWidth(mAxisRight, mRightMin, mRightMax) : dp(8);
            boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            mContent.set(left, dp(8) + (bottom ? 0 : lh), getWidth() - right, getHeight() - dp(8) - (bottom ? lh : 0));
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, mLeftMin, mLeftMax, true);
        drawYAxis(canvas, mAxisRight, mRightMin, mRightMax, false);
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restore();
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), mContent.right - dp(4), mContent.bottom - dp(4), mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    protected abstract void drawData(Canvas canvas);

    private float[] labelValues(AxisBase axis, float min, float max) {
        int n = axis.getLabelCount();
        if (!axis.isForceLabelsEnabled() && axis.isGranularityEnabled()) {
            float step = Math.max(axis.getGranularity(), (max - min) / (n - 1));
            step = (float) Math.ceil(step / axis.getGranularity()) * axis.getGranularity();
            float first = (float) Math.ceil(min / step) * step;
            n = Math.max(1, (int) Math.floor((max - first) / step) + 1);
            float[] v = new float[n];
            for (int i = 0; i < n; i++) v[i] = first + i * step;
            return v;
        }
        float[] v = new float[n];
        for (int i = 0; i < n; i++) v[i] = min + (max - min) * i / (n - 1);
        return v;
    }

    private float labelWidth(YAxis axis, float min, float max) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float w = 0f;
        for (float v : labelValues(axis, min, max)) w = Math.max(w, mTextPaint.measureText(axis.getFormattedLabel(v)));
        return w + dp(10);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float min, float max, boolean left) {
        if (!axis.isEnabled()) return;
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? mContent.left - dp(5) : mContent.right + dp(5);
        for (float v : labelValues(axis, min, max)) {
            float y = yPos(v, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                mPaint.setStrokeWidth(dp(1));
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            canvas.drawText(axis.getFormattedLabel(v), x, y + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float y = bottom ? mContent.bottom + mTextPaint.getFontSpacing() : mContent.top - dp(4);
        float[] values = labelValues(mXAxis, mXMin + 0.5f, mXMax - 0.5f);
        float shift = mXAxis.isCenterAxisLabelsEnabled() && values.length > 1 ? (values[1] - values[0]) / 2f : 0f;
        for (float v : values) {
            float x = xPos(v + shift);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            canvas.drawText(mXAxis.getFormattedLabel(v), x, y, mTextPaint);
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    protected void drawLines(Canvas canvas, List<? extends ILineDataSet> sets) {
        for (ILineDataSet set : sets) {
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xPos(e.getX()), y = yPos(e.getY(), set.getAxisDependency());
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    canvas.drawCircle(xPos(e.getX()), yPos(e.getY(), set.getAxisDependency()), dp(3), mPaint);
                }
            }
        }
    }

    protected void drawBars(Canvas canvas, BarData data) {
        float half = 0.85f / 2f / Math.max(1, data.getDataSetCount());
        mPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.getDataSets()) {
            if (!set.isVisible()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                mPaint.setColor(set.getColor(i));
                float y0 = yPos(0f, set.getAxisDependency()), y1 = yPos(e.getY(), set.getAxisDependency());
                canvas.drawRect(xPos(e.getX() - half), Math.min(y0, y1), xPos(e.getX() + half), Math.max(y0, y1), mPaint);
            }
        }
    }

    protected void drawCandles(Canvas canvas, CandleData data) {
        for (CandleDataSet set : data.getDataSets()) {
            if (!set.isVisible()) continue;
            float half = 0.5f - set.getBarSpace();
            for (int i = 0; i < set.getEntryCount(); i++) {
                CandleEntry e = set.getEntryForIndex(i);
                YAxis.AxisDependency axis = set.getAxisDependency();
                boolean up = e.getClose() >= e.getOpen();
                int color = up ? set.getIncreasingColor() : set.getDecreasingColor();
                float x = xPos(e.getX());
                mPaint.setStrokeWidth(dp(1));
                mPaint.setColor(set.getShadowColorSameAsCandle() ? color : set.getColor());
                canvas.drawLine(x, yPos(e.getHigh(), axis), x, yPos(e.getLow(), axis), mPaint);
                mPaint.setColor(color);
                mPaint.setStyle(up ? set.getIncreasingPaintStyle() : set.getDecreasingPaintStyle());
                float top = yPos(Math.max(e.getOpen(), e.getClose()), axis), bottom = yPos(Math.min(e.getOpen(), e.getClose()), axis);
                canvas.drawRect(xPos(e.getX() - half), top, xPos(e.getX() + half), Math.max(bottom, top + 1f), mPaint);
            }
        }
    }
}
