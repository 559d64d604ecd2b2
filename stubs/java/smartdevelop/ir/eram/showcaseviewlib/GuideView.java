// Stand-in for ShowcaseView's GuideView (smartdevelop.ir.eram.showcaseviewlib), written from the
// app's calls: an overlay over the whole window that dims it, rings a target view and shows a
// title and a message next to it; a touch (as its DismissType says) closes it and tells the
// listener.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {
    private View mTarget;
    private String mTitle = "", mContent = "";
    private float mTitleSize = 18, mContentSize = 14;
    private Typeface mTitleTypeface, mContentTypeface;
    private DismissType mDismissType = DismissType.targetView;
    private GuideListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTargetRect = new RectF(), mBoxRect = new RectF();

    private GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
    }

    private float dp(float v) { return v * getResources().getDisplayMetrics().density; }

    /** Shows the guide over the activity's window. */
    public void show() {
        Activity activity = activityOf(getContext());
        if (activity == null) throw new IllegalStateException("GuideView needs an activity context");
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() == null) decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (mListener != null) mListener.onDismiss(mTarget);
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private void locateTarget() {
        mTargetRect.setEmpty();
        if (mTarget == null || !mTarget.isAttachedToWindow()) return;
        int[] t = new int[2], me = new int[2];
        mTarget.getLocationInWindow(t);
        getLocationInWindow(me);
        mTargetRect.set(t[0] - me[0], t[1] - me[1], t[0] - me[0] + mTarget.getWidth(), t[1] - me[1] + mTarget.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        locateTarget();
        canvas.drawColor(0x99000000);
        if (!mTargetRect.isEmpty()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(3));
            mPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(mTargetRect.left - dp(4), mTargetRect.top - dp(4), mTargetRect.right + dp(4), mTargetRect.bottom + dp(4), dp(8), dp(8), mPaint);
        }
        int boxWidth = (int) Math.max(dp(120), getWidth() - dp(64));
        int textWidth = (int) (boxWidth - dp(24));
        TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(dp(mTitleSize));
        titlePaint.setColor(Color.BLACK);
        if (mTitleTypeface != null) titlePaint.setTypeface(mTitleTypeface);
        TextPaint contentPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        contentPaint.setTextSize(dp(mContentSize));
        contentPaint.setColor(Color.DKGRAY);
        if (mContentTypeface != null) contentPaint.setTypeface(mContentTypeface);
        StaticLayout title = StaticLayout.Builder.obtain(mTitle, 0, mTitle.length(), titlePaint, textWidth).setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        StaticLayout content = StaticLayout.Builder.obtain(mContent, 0, mContent.length(), contentPaint, textWidth).setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        float boxHeight = title.getHeight() + content.getHeight() + dp(32);
        float left = (getWidth() - boxWidth) / 2f;
        boolean below = mTargetRect.isEmpty() || mTargetRect.centerY() < getHeight() / 2f;
        float top = mTargetRect.isEmpty() ? (getHeight() - boxHeight) / 2f : below ? mTargetRect.bottom + dp(24) : mTargetRect.top - dp(24) - boxHeight;
        mBoxRect.set(left, top, left + boxWidth, top + boxHeight);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(mBoxRect, dp(6), dp(6), mPaint);
        canvas.save();
        canvas.translate(left + dp(12), top + dp(12));
        title.draw(canvas);
        canvas.translate(0, title.getHeight() + dp(8));
        content.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
        float x = event.getX(), y = event.getY();
        boolean close;
        switch (mDismissType) {
            case outside: close = !mBoxRect.contains(x, y); break;
            case targetView: close = mTargetRect.contains(x, y); break;
            default: close = true;
        }
        if (close) {
            if (mDismissType == DismissType.targetView && mTarget != null) mTarget.performClick();
            dismiss();
        }
        return true;
    }

    /** Collects the guide's settings. */
    public static class Builder {
        private final GuideView mView;

        public Builder(Context context) { mView = new GuideView(context); }

        public Builder setTitle(String title) { mView.mTitle = title == null ? "" : title; return this; }
        public Builder setContentText(String text) { mView.mContent = text == null ? "" : text; return this; }
        public Builder setTitleTextSize(int size) { mView.mTitleSize = size; return this; }
        public Builder setContentTextSize(int size) { mView.mContentSize = size; return this; }
        public Builder setTitleTypeFace(Typeface typeface) { mView.mTitleTypeface = typeface; return this; }
        public Builder setContentTypeFace(Typeface typeface) { mView.mContentTypeface = typeface; return this; }
        public Builder setGuideListener(GuideListener listener) { mView.mListener = listener; return this; }

        public Builder setTargetView(View view) { mView.mTarget = view; return this; }
        public Builder setDismissType(DismissType type) { mView.mDismissType = type; return this; }
        public GuideView build() { return mView; }
    }
}
