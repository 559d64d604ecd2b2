package in.valririx.activities;

import android.view.View;

/**
 * Holds one LiveAnalyticsActivity and routes every click on its view to onPopupClickCallback.
 */
public final class LiveAnalyticsClickListener implements View.OnClickListener {
    public final LiveAnalyticsActivity activity;

    public LiveAnalyticsClickListener(LiveAnalyticsActivity liveAnalyticsActivity) {
        this.activity = liveAnalyticsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LiveAnalyticsActivity.onPopupClickCallback(this.activity, view);
    }
}
