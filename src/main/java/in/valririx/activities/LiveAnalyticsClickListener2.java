/*
 * Click listener that routes each click, with the bound analytics activity and the clicked view,
 * to the static ticker-click callback on LiveAnalyticsActivity.
 */
package in.valririx.activities;

import android.view.View;

public final class LiveAnalyticsClickListener2 implements View.OnClickListener {
    public final LiveAnalyticsActivity activity;
    public LiveAnalyticsClickListener2(LiveAnalyticsActivity activity) { this.activity = activity; }
    @Override public void onClick(View view) { LiveAnalyticsActivity.onTickerClickCallback(activity, view); }
}
