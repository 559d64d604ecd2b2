package in.valririx.activities;

import in.valririx.utils.MyUtils;

import in.valririx.R;

import android.view.View;

/**
 * Opens the live analytics video for every click on its view, from the captured
 * LiveAnalyticsActivity.
 */
public final class LiveAnalyticsThirdClickListener implements View.OnClickListener {
    public final LiveAnalyticsActivity activity;

    public LiveAnalyticsThirdClickListener(LiveAnalyticsActivity liveAnalyticsActivity) {
        this.activity = liveAnalyticsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MyUtils.Companion.openUrl(this.activity, this.activity.getString(R.string.youtube_live_analytics));
    }
}
