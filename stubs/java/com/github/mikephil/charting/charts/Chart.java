// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// the chart view base: holds the data and settings, draws the no-data text or the chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected String mDescription = "Description";
    protected String mNoDataText = "No chart data available.";
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected MarkerView mMarkerView;
    protected boolean mDrawMarkerViews = true;
    protected boolean mTouchEnabled = true;
    protected boolean mHighlightEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    protected float mExtraBottomOffset, mExtraLeftOffset;
    /** Fixed offsets set by the app (left, top, right, bottom), or null to compute them. */
    protected float[] mViewPortOffsets;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) { super(context); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }
    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public T getData() { return mData; }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    /** Drops the data; the no-data text shows again. */
    public void clear() {
        mData = null;
        invalidate();
    }

    public boolean isEmpty() { return mData == null || mData.getYValCount() == 0; }

    public void setDescription(String description) { mDescription = description == null ? "" : description; invalidate(); }
    public void setNoDataText(String text) { mNoDataText = text; invalidate(); }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public void setMarkerView(MarkerView markerView) { mMarkerView = markerView; }
    public MarkerView getMarkerView() { return mMarkerView; }
    public void setDrawMarkerViews(boolean enabled) { mDrawMarkerViews = enabled; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
    public boolean isHighlightPerDragEnabled() { return mHighlightPerDragEnabled; }
    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDragEnabled = enabled; }
    public void setExtraBottomOffset(float offset) { mExtraBottomOffset = offset; }
    public void setExtraLeftOffset(float offset) { mExtraLeftOffset = offset; }
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortOffsets = new float[] { left, top, right, bottom };
        invalidate();
    }

    /** Drawn at once: the stand-in does not animate. */
    public void animateX(int durationMillis) { invalidate(); }
    public void animateY(int durationMillis) { invalidate(); }
    public void animateXY(int xDurationMillis, int yDurationMillis) { invalidate(); }

    protected float dp(float v) { return v * getResources().getDisplayMetrics().density; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText == null ? "" : mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        drawChart(canvas);
    }

    protected abstract void drawChart(Canvas canvas);
}
