// Stand-in for ColorPicker (top.defaults.colorpicker), written from the app's calls: a hue and
// saturation wheel over a brightness strip; it keeps the current colour, marks it, and tells its
// observers of every change (from the app's setInitialColor as not from the user, shouldPropagate
// true).
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    private final List<ColorObserver> mObservers = new ArrayList<>();
    private final float[] mHsv = { 0f, 0f, 1f };
    private int mAlpha = 0xFF;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) { this(context, null); }
    public ColorPickerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setInitialColor(int color) {
        mAlpha = Color.alpha(color);
        Color.colorToHSV(color, mHsv);
        invalidate();
        notifyObservers(false);
    }

    /** Adds an observer and tells it the current colour at once. */
    public void subscribe(ColorObserver observer) {
        mObservers.add(observer);
        observer.onColor(getColor(), false, true);
    }

    private int getColor() { return Color.HSVToColor(mAlpha, mHsv); }

    private void notifyObservers(boolean fromUser) {
        int color = getColor();
        for (ColorObserver o : new ArrayList<>(mObservers)) o.onColor(color, fromUser, true);
    }

    private float dp(float v) { return v * getResources().getDisplayMetrics().density; }
    private float stripHeight() { return dp(24); }
    private float wheelRadius() { return Math.max(1f, Math.min(getWidth(), getHeight() - stripHeight() - dp(16)) / 2f - dp(4)); }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = getDefaultSize((int) dp(240), widthSpec);
        setMeasuredDimension(w, resolveSize((int) (w + stripHeight() + dp(16)), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = wheelRadius(), cx = getWidth() / 2f, cy = r + dp(4);
        int[] hues = new int[13];
        for (int i = 0; i < hues.length; i++) hues[i] = Color.HSVToColor(new float[] { (360f - i * 30f) % 360f, 1f, 1f });
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(new SweepGradient(cx, cy, hues, null));
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setShader(new RadialGradient(cx, cy, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, r, mPaint);
        // brightness strip from black to the full colour
        float top = cy + r + dp(12);
        mPaint.setShader(new android.graphics.LinearGradient(dp(4), 0, getWidth() - dp(4), 0, Color.BLACK,
                Color.HSVToColor(new float[] { mHsv[0], mHsv[1], 1f }), Shader.TileMode.CLAMP));
        canvas.drawRect(dp(4), top, getWidth() - dp(4), top + stripHeight(), mPaint);
        mPaint.setShader(null);
        // markers of the current colour
        double angle = Math.toRadians(-mHsv[0]);
        float mx = cx + (float) Math.cos(angle) * mHsv[1] * r, my = cy + (float) Math.sin(angle) * mHsv[1] * r;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(2));
        mPaint.setColor(Color.BLACK);
        canvas.drawCircle(mx, my, dp(8), mPaint);
        float sx = dp(4) + mHsv[2] * (getWidth() - dp(8));
        canvas.drawRect(sx - dp(3), top - dp(2), sx + dp(3), top + stripHeight() + dp(2), mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        float r = wheelRadius(), cx = getWidth() / 2f, cy = r + dp(4), x = event.getX(), y = event.getY();
        if (y > cy + r + dp(6)) {
            mHsv[2] = Math.max(0f, Math.min(1f, (x - dp(4)) / Math.max(1f, getWidth() - dp(8))));
        } else {
            float dx = x - cx, dy = y - cy;
            mHsv[0] = (float) ((Math.toDegrees(-Math.atan2(dy, dx)) + 360.0) % 360.0);
            mHsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / r);
        }
        invalidate();
        notifyObservers(true);
        return true;
    }
}
