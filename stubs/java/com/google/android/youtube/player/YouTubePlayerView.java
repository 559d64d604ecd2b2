// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), written from
// the app's calls: the player's place on screen. The player service cannot be had here, so
// initialize always reports SERVICE_MISSING to the listener (posted, as a real start-up would
// answer later), and the view draws a plain note saying so.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YouTubePlayerView(Context context) { this(context, null); }
    public YouTubePlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        canvas.drawText("Video player not available", getWidth() / 2f, getHeight() / 2f, mPaint);
    }
}
