package in.valririx.activities;

import android.view.View;

/**
 * Click listener bound to one analytics activity; clicks go to its retry listener with the view.
 */
public final class LiveAnalyticsSecondClickListener implements View.OnClickListener {
    public final LiveAnalyticsActivity activity;
    public LiveAnalyticsSecondClickListener(LiveAnalyticsActivity activity) { this.activity = activity; }
    @Override public void onClick(View view) { activity.getRetryClickListener().onClick(view); }
}
