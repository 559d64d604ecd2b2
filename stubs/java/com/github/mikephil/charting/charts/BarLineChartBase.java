// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// charts with a y axis on each side and x labels: lays out the plot area, draws axes, labels,
// legend and description, and leaves the series to the chart type.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawGridBackground = true;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mPinchZoom, mScaleXEnabled = true, mScaleYEnabled = true, mDoubleTapToZoom = true,
            mDragEnabled = true, mAutoScaleMinMax;
    private float mDragOffsetY, mScaleMinX = 1f, mScaleMinY = 1f;

    /** The plot area of the last draw, and the y range of each axis in it. */
    protected final RectF mContent = new RectF();
    protected float mLeftMin, mLeftMax, mRightMin, mRightMax;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setGridBackgroundColor(int color) { mGridBackgroundColor = color; }
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }
    public void setScaleEnabled(boolean enabled) { mScaleXEnabled = enabled; mScaleYEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }
    public void setScaleMinima(float scaleX, float scaleY) { mScaleMinX = scaleX; mScaleMinY = scaleY; }
    public boolean isDoubleTapToZoomEnabled() { return mDoubleTapToZoom; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoom = enabled; }
    public boolean isDragEnabled() { return mDragEnabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public void setDragOffsetY(float offset) { mDragOffsetY = offset; }
    public boolean isAutoScaleMinMaxEnabled() { return mAutoScaleMinMax; }
    public void setAutoScaleMinMaxEnabled(boolean enabled) { mAutoScaleMinMax = enabled; }
    /** The whole data is always shown: nothing to reset. */
    public void fitScreen() { invalidate(); }

    /** Number of x slots: one per x label or entry index. */
    protected int xCount() { return Math.max(1, mData.getXCount()); }

    protected float xPos(float xIndex) {
        return mContent.left + (xIndex + 0.5f) * mContent.width() / xCount();
    }

    protected float yPos(float value, YAxis.AxisDependency axis) {
        float min = axis == YAxis.AxisDependency.LEFT ? mLeftMin : mRightMin;
        float max = axis == YAxis.AxisDependency.LEFT ? mLeftMax : mRightMax;
        return mContent.bottom - (value - min) / (max - min) * mContent.height();
    }

    /** The range an axis shows: its series' bounds (else the other side's), its rules applied. */
    protected float[] axisRange(YAxis axis) {
        float min = mData.getYMin(axis.getAxisDependency()), max = mData.getYMax(axis.getAxisDependency());
        if (Float.isNaN(min)) {
            YAxis.AxisDependency other = axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT;
            min = mData.getYMin(other);
            max = mData.getYMax(other);
        }
        if (Float.isNaN(min)) { min = 0f; max = 1f; }
        if (axis.isStartAtZeroEnabled()) { min = Math.min(0f, min); max = Math.max(0f, max); }
        float range = max - min;
        if (range == 0f) range = Math.abs(max) > 0 ? Math.abs(max) : 1f;
        float lo = axis.isStartAtZeroEnabled() && min == 0f ? 0f : min - range * axis.getSpaceBottom() / 100f;
        float hi = max + range * axis.getSpaceTop() / 100f;
        if (!Float.isNaN(axis.mAxisMinimum) && axis.mAxisMinimum < hi) lo = axis.mAxisMinimum;
        return new float[] { lo, hi };
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float[] l = axisRange(mAxisLeft), r = axisRange(mAxisRight);
        mLeftMin = l[0]; mLeftMax = l[1]; mRightMin = r[0]; mRightMax = r[1];
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        layoutContent();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxis(canvas, mAxisLeft);
        drawYAxis(canvas, mAxisRight);
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(mContent.left - dp(8), mContent.top - dp(8), mContent.right + dp(8), mContent.bottom + dp(8));
        drawData(canvas);
        canvas.restore();
        drawLegendAndDescription(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    private float textHeight(float sizeDp) {
        mTextPaint.setTextSize(dp(sizeDp));
        return mTextPaint.getFontSpacing();
    }

    private float yLabelWidth(YAxis axis, float min, float max) {
        if (!axis.isEnabled()) return dp(8);
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float w = 0f;
        for (float v : yLabelValues(axis, min, max)) w = Math.max(w, mTextPaint.measureText(axis.getFormattedLabel(v)));
        return w + dp(axis.getXOffset()) * 2;
    }

    protected float[] yLabelValues(YAxis axis, float min, float max) {
        int n = axis.getLabelCount();
        float[] v = new float[n];
        for (int i = 0; i < n; i++) v[i] = min + (max - min) * i / (n - 1);
        return v;
    }

    protected void layoutContent() {
        if (mViewPortOffsets != null) {
            mContent.set(mViewPortOffsets[0], mViewPortOffsets[1], getWidth() - mViewPortOffsets[2], getHeight() - mViewPortOffsets[3]);
            return;
        }
        float left = yLabelWidth(mAxisLeft, mLeftMin, mLeftMax) + dp(mExtraLeftOffset);
        float right = yLabelWidth(mAxisRight, mRightMin, mRightMax);
        float xLabels = mXAxis.isEnabled() ? textHeight(mXAxis.getTextSize()) + dp(mXAxis.getYOffset()) : 0f;
        float top = dp(10) + (mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? xLabels : 0f);
        float bottom = dp(10) + dp(mExtraBottomOffset) + (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xLabels : 0f);
        if (mLegend.isEnabled()) bottom += textHeight(mLegend.getTextSize()) + dp(4);
        mContent.set(left, top, getWidth() - right, getHeight() - bottom);
    }

    protected void drawYAxis(Canvas canvas, YAxis axis) {
        boolean isLeft = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        float min = isLeft ? mLeftMin : mRightMin, max = isLeft ? mLeftMax : mRightMax;
        if (!axis.isEnabled()) return;
        float x = isLeft ? mContent.left : mContent.right;
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(dp(1));
        if (axis.isDrawAxisLineEnabled()) canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float v : yLabelValues(axis, min, max)) {
            float y = yPos(v, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            float tx = isLeft ? x - dp(axis.getXOffset()) : x + dp(axis.getXOffset());
            canvas.drawText(axis.getFormattedLabel(v), tx, y + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    protected void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float y = bottom ? mContent.bottom : mContent.top;
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(dp(1));
        if (mXAxis.isDrawAxisLineEnabled()) canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        List<String> labels = mData.getXVals();
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float widest = 0f;
        for (String s : labels) widest = Math.max(widest, mTextPaint.measureText(s));
        float space = widest + mXAxis.getSpaceBetweenLabels() * mTextPaint.measureText("h");
        float slot = mContent.width() / xCount();
        int step = Math.max(1, (int) Math.ceil(space / Math.max(1f, slot)));
        float ty = bottom ? y + dp(mXAxis.getYOffset()) + mTextPaint.getTextSize() : y - dp(mXAxis.getYOffset());
        for (int i = 0; i < labels.size(); i += step) {
            float x = xPos(i);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            String s = labels.get(i);
            float half = mTextPaint.measureText(s) / 2f;
            if (mXAxis.isAvoidFirstLastClippingEnabled()) x = Math.max(half, Math.min(getWidth() - half, x));
            canvas.drawText(s, x, ty, mTextPaint);
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    protected void drawLegendAndDescription(Canvas canvas) {
        float base = getHeight() - dp(4);
        if (mLegend.isEnabled()) {
            mTextPaint.setTextSize(dp(mLegend.getTextSize()));
            mTextPaint.setColor(mLegend.getTextColor());
            float box = mTextPaint.getTextSize() * 0.8f, gap = dp(6), total = 0f;
            for (DataSet<?> s : dataSets()) if (s.getLabel() != null && !s.getLabel().isEmpty()) total += box + gap + mTextPaint.measureText(s.getLabel()) + gap * 2;
            float x = mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER ? (getWidth() - total) / 2f : mContent.left;
            for (DataSet<?> s : dataSets()) {
                if (s.getLabel() == null || s.getLabel().isEmpty()) continue;
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(s.getColor());
                canvas.drawRect(x, base - box, x + box, base, mPaint);
                x += box + gap;
                canvas.drawText(s.getLabel(), x, base, mTextPaint);
                x += mTextPaint.measureText(s.getLabel()) + gap * 2;
            }
        }
        if (mDescription != null && !mDescription.isEmpty()) {
            mTextPaint.setTextSize(dp(9));
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - dp(10), mContent.bottom - dp(4), mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    @SuppressWarnings("unchecked")
    protected List<? extends DataSet<? extends Entry>> dataSets() {
        return (List<? extends DataSet<? extends Entry>>) mData.getDataSets();
    }

    /** Draws an entry's value label above (x, y) when its series asks for values. */
    protected void drawValue(Canvas canvas, DataSet<?> set, float value, float x, float y) {
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(set.formatValue(value), x, y, mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }
}
