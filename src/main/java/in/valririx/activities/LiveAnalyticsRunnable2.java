package in.valririx.activities;

/**
 * Keeps the activity referenced until this runnable is run or discarded.
 */
public final class LiveAnalyticsRunnable2 implements Runnable {
    public final LiveAnalyticsActivity activity;

    public LiveAnalyticsRunnable2(LiveAnalyticsActivity liveAnalyticsActivity) {
        this.activity = liveAnalyticsActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LiveAnalyticsActivity.scrollLeftCallback(this.activity);
    }
}
