package in.valririx.activities;

/**
 * Counterpart of LiveAnalyticsRunnable2, calling scrollRightCallback instead; it holds the
 * activity until discarded.
 */
public final class LiveAnalyticsSecondRunnable implements Runnable {
    public final LiveAnalyticsActivity activity;

    public LiveAnalyticsSecondRunnable(LiveAnalyticsActivity liveAnalyticsActivity) {
        this.activity = liveAnalyticsActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LiveAnalyticsActivity.scrollRightCallback(this.activity);
    }
}
