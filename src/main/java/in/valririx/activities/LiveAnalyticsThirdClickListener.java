package in.valririx.activities;

import android.view.View;

/**
 * Routes every click on its view to onYoutubeClickCallback with the captured
 * LiveAnalyticsActivity.
 */
public final class LiveAnalyticsThirdClickListener implements View.OnClickListener {
    public final LiveAnalyticsActivity activity;

    public LiveAnalyticsThirdClickListener(LiveAnalyticsActivity liveAnalyticsActivity) {
        this.activity = liveAnalyticsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LiveAnalyticsActivity.onYoutubeClickCallback(this.activity, view);
    }
}
