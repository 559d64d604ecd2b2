package in.valririx.activities;

import android.view.View;

import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * Adapts the GuideListener dismiss callback to onGuideDismiss, passing the dismissed view along.
 */
public final class LiveAnalyticsGuideListener implements GuideListener {
   public final LiveAnalyticsActivity activity;

   public LiveAnalyticsGuideListener(LiveAnalyticsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDismiss(View view) {
      LiveAnalyticsActivity.onGuideDismiss(this.activity, view);
   }
}
