package in.valririx.activities;

import in.valririx.R;

import android.widget.HorizontalScrollView;

/**
 * Counterpart of LiveAnalyticsRunnable2, scrolling the table to the right instead; it holds the
 * activity until discarded.
 */
public final class LiveAnalyticsSecondRunnable implements Runnable {
    public final LiveAnalyticsActivity activity;

    public LiveAnalyticsSecondRunnable(LiveAnalyticsActivity liveAnalyticsActivity) {
        this.activity = liveAnalyticsActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((HorizontalScrollView) this.activity.findViewById(R.id.hScrollId)).smoothScrollTo(494, 0);
    }
}
