// Stand-in for Spark (com.robinhood.spark), written from the app's calls: a small line chart
// of its adapter's points, scaled to fill the view, in the line colour the app sets.
package com.robinhood.spark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SparkView extends View {
    private SparkAdapter mAdapter;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SparkView(Context context) { this(context, null); }

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.BLACK);
    }

    public SparkAdapter getAdapter() { return mAdapter; }
    public void setAdapter(SparkAdapter adapter) { mAdapter = adapter; invalidate(); }
    public int getLineColor() { return mPaint.getColor(); }
    public void setLineColor(int color) { mPaint.setColor(color); invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAdapter == null || mAdapter.getCount() == 0) return;
        int n = mAdapter.getCount();
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) { min = Math.min(min, mAdapter.getY(i)); max = Math.max(max, mAdapter.getY(i)); }
        float pad = mPaint.getStrokeWidth();
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * pad;
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * pad;
        float range = max - min == 0f ? 1f : max - min;
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            float x = getPaddingLeft() + pad + (n == 1 ? w / 2f : w * i / (n - 1));
            float y = getPaddingTop() + pad + h - (mAdapter.getY(i) - min) / range * h;
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        canvas.drawPath(path, mPaint);
    }
}
