/*
 * Runnable that smoothly scrolls the activity's horizontal scroller back to its left edge when
 * run.
 */
package in.valririx.activities;

import in.valririx.R;

import android.widget.HorizontalScrollView;

public final class LiveAnalyticsRunnable2 implements Runnable {
    public final LiveAnalyticsActivity activity;

    public LiveAnalyticsRunnable2(LiveAnalyticsActivity liveAnalyticsActivity) {
        this.activity = liveAnalyticsActivity;
    }

    /**
     * The view is looked up on each run, so this must run after the layout holding hScrollId has
     * been set.
     */
    @Override // java.lang.Runnable
    public final void run() {
        ((HorizontalScrollView) this.activity.findViewById(R.id.hScrollId)).smoothScrollTo(0, 0);
    }
}
