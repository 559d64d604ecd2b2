/*
 * Runnable that calls LiveAnalyticsActivity.showErrorRetryCallback for the stored activity, so the
 * call can be posted to run later.
 */
package in.valririx.activities;

public final class LiveAnalyticsRunnable implements Runnable {
    public final LiveAnalyticsActivity activity;

    public LiveAnalyticsRunnable(LiveAnalyticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LiveAnalyticsActivity.showErrorRetryCallback(this.activity);
    }
}
