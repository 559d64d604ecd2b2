/*
 * Each click goes, together with its view, to the static
 * LiveAnalyticsActivity.onViewMoreClickCallback for the activity held here.
 */
package in.valririx.activities;

import android.view.View;

public final class LiveAnalyticsClickListener3 implements View.OnClickListener {
    public final LiveAnalyticsActivity activity;

    public LiveAnalyticsClickListener3(LiveAnalyticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LiveAnalyticsActivity.onViewMoreClickCallback(activity, view);
    }
}
