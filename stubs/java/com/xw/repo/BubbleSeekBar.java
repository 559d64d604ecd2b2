// Stand-in for BubbleSeekBar (com.xw.repo), written from the app's calls: a seek bar between a
// least and a highest value whose thumb shows its value in a bubble. The app configures it through
// its config builder and listens through OnProgressChangedListener.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {
    private float mMin = 0f, mMax = 100f, mProgress = 0f;
    private OnProgressChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleSeekBar(Context context) { this(context, null); }
    public BubbleSeekBar(Context context, AttributeSet attrs) { super(context, attrs); }

    public ConfigBuilder getConfigBuilder() { return new ConfigBuilder(this); }

    private int getProgress() { return Math.round(mProgress); }

    /** Moves the thumb (kept between min and max); listeners hear of it as not from the user. */
    public void setProgress(float progress) {
        mProgress = clamp(progress);
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, getProgress(), mProgress, false);
            mListener.getProgressOnFinally(this, getProgress(), mProgress, false);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) { mListener = listener; }

    private float clamp(float v) { return Math.max(Math.min(mMin, mMax), Math.min(Math.max(mMin, mMax), v)); }

    private float dp(float v) { return v * getResources().getDisplayMetrics().density; }

    private float thumbX() {
        float left = getPaddingLeft() + dp(12), right = getWidth() - getPaddingRight() - dp(12);
        return mMax == mMin ? left : left + (mProgress - mMin) / (mMax - mMin) * (right - left);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int h = (int) (dp(48) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() - getPaddingBottom() - dp(10);
        float left = getPaddingLeft() + dp(12), right = getWidth() - getPaddingRight() - dp(12), x = thumbX();
        mPaint.setStrokeWidth(dp(2));
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(left, y, right, y, mPaint);
        mPaint.setColor(Color.rgb(0xFF, 0x40, 0x81));
        canvas.drawLine(left, y, x, y, mPaint);
        canvas.drawCircle(x, y, dp(7), mPaint);
        // the bubble with the value over the thumb
        String text = mProgress == Math.rint(mProgress) ? String.valueOf((long) mProgress) : String.format(java.util.Locale.ENGLISH, "%.1f", mProgress);
        mPaint.setTextSize(dp(11));
        float tw = mPaint.measureText(text);
        float by = y - dp(22);
        canvas.drawRoundRect(x - tw / 2 - dp(6), by - dp(12), x + tw / 2 + dp(6), by + dp(6), dp(8), dp(8), mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, by + dp(2), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float left = getPaddingLeft() + dp(12), right = getWidth() - getPaddingRight() - dp(12);
        float v = right <= left ? mMin : mMin + (event.getX() - left) / (right - left) * (mMax - mMin);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mProgress = clamp(v);
                invalidate();
                if (mListener != null) mListener.onProgressChanged(this, getProgress(), mProgress, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mProgress = clamp(v);
                invalidate();
                if (mListener != null) {
                    mListener.getProgressOnActionUp(this, getProgress(), mProgress);
                    mListener.getProgressOnFinally(this, getProgress(), mProgress, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Collects min, max and progress, then applies them to its bar. */
    public static class ConfigBuilder {
        private final BubbleSeekBar mBar;
        private float mMin, mMax, mProgress;

        ConfigBuilder(BubbleSeekBar bar) {
            mBar = bar;
            mMin = bar.mMin;
            mMax = bar.mMax;
            mProgress = bar.mProgress;
        }

        public ConfigBuilder min(float min) { mMin = min; return this; }
        public ConfigBuilder max(float max) { mMax = max; return this; }
        public ConfigBuilder progress(float progress) { mProgress = progress; return this; }

        public void build() {
            mBar.mMin = mMin;
            mBar.mMax = mMax;
            mBar.mProgress = mBar.clamp(mProgress);
            mBar.invalidate();
        }
    }

    /** What the bar reports. */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /** A listener with every report ignored, for the app to override what it needs. */
    public static abstract class OnProgressChangedListenerAdapter implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) { }

        @Override
        public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) { }

        @Override
        public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) { }
    }
}
