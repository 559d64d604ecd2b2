/*
 * Runnable that calls the static LiveAnalyticsActivity.retryLoad with the held activity each time
 * it runs.
 */
package in.valririx.activities;

public final class LiveAnalyticsRunnable3 implements Runnable {
    public final LiveAnalyticsActivity activity;

    public LiveAnalyticsRunnable3(LiveAnalyticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LiveAnalyticsActivity.retryLoad(activity);
    }
}
