package in.valririx.activities;

import android.view.View;

/**
 * Holds one LiveAnalyticsActivity and opens its index popup menu on every click on its view.
 */
public final class LiveAnalyticsClickListener implements View.OnClickListener {
    public final LiveAnalyticsActivity activity;

    public LiveAnalyticsClickListener(LiveAnalyticsActivity liveAnalyticsActivity) {
        this.activity = liveAnalyticsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.activity.getPopupMenu() != null) this.activity.getPopupMenu().show();
    }
}
