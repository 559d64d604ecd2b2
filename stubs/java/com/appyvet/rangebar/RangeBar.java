// Stand-in for RangeBar (com.appyvet.rangebar), written from the app's calls: a bar of ticks from
// tickStart to tickEnd (step 1) with a left and a right pin; moving a pin reports both pins' tick
// indexes and values to the listener.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {
    private float mTickStart = 0f, mTickEnd = 5f, mTickInterval = 1f;
    private int mLeftIndex = 0, mRightIndex = 5;
    private boolean mDraggingLeft;
    private OnRangeBarChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) { this(context, null); }
    public RangeBar(Context context, AttributeSet attrs) { super(context, attrs); }

    public float getTickStart() { return mTickStart; }
    public float getTickEnd() { return mTickEnd; }

    /** New ends put the pins back on the first and last tick. */
    public void setTickStart(float tickStart) { mTickStart = tickStart; resetPins(); }
    public void setTickEnd(float tickEnd) { mTickEnd = tickEnd; resetPins(); }

    private int getTickCount() { return Math.max(1, (int) Math.floor((mTickEnd - mTickStart) / mTickInterval) + 1); }
            private String getLeftPinValue() { return valueAt(mLeftIndex); }
    private String getRightPinValue() { return valueAt(mRightIndex); }

    /** Puts the pins on the ticks of these values; values off the bar are refused. */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        if (leftPinValue > rightPinValue || leftPinValue < mTickStart || rightPinValue > mTickEnd)
            throw new IllegalArgumentException("Pins must be within tickStart and tickEnd, left first: " + leftPinValue + ", " + rightPinValue);
        mLeftIndex = Math.round((leftPinValue - mTickStart) / mTickInterval);
        mRightIndex = Math.round((rightPinValue - mTickStart) / mTickInterval);
        changed();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) { mListener = listener; }

    private void resetPins() {
        mLeftIndex = 0;
        mRightIndex = getTickCount() - 1;
        changed();
    }

    private void changed() {
        invalidate();
        if (mListener != null) mListener.onRangeChangeListener(this, mLeftIndex, mRightIndex, getLeftPinValue(), getRightPinValue());
    }

    private String valueAt(int index) {
        float v = mTickStart + index * mTickInterval;
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private float dp(float v) { return v * getResources().getDisplayMetrics().density; }
    private float left() { return getPaddingLeft() + dp(16); }
    private float right() { return getWidth() - getPaddingRight() - dp(16); }
    private float xOf(int index) { int n = getTickCount(); return n <= 1 ? left() : left() + (right() - left()) * index / (n - 1); }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize((int) dp(72), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() - getPaddingBottom() - dp(16);
        mPaint.setStrokeWidth(dp(2));
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(left(), y, right(), y, mPaint);
        mPaint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
        canvas.drawLine(xOf(mLeftIndex), y, xOf(mRightIndex), y, mPaint);
        mPaint.setTextSize(dp(11));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int index : new int[] { mLeftIndex, mRightIndex }) {
            float x = xOf(index);
            mPaint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
            canvas.drawCircle(x, y, dp(8), mPaint);
            canvas.drawCircle(x, y - dp(30), dp(14), mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawText(valueAt(index), x, y - dp(26), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int n = getTickCount();
        float span = right() - left();
        int index = span <= 0 || n <= 1 ? 0 : Math.max(0, Math.min(n - 1, Math.round((event.getX() - left()) / span * (n - 1))));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggingLeft = Math.abs(event.getX() - xOf(mLeftIndex)) <= Math.abs(event.getX() - xOf(mRightIndex));
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mDraggingLeft && index <= mRightIndex && index != mLeftIndex) { mLeftIndex = index; changed(); }
                else if (!mDraggingLeft && index >= mLeftIndex && index != mRightIndex) { mRightIndex = index; changed(); }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Told both pins' tick indexes and values whenever a pin moves. */
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }
}
