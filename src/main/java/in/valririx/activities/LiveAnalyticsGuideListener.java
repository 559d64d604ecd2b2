package in.valririx.activities;

import android.view.View;

import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * Adapts the GuideListener dismiss callback: the Bank Nifty guide is stored as shown.
 */
public final class LiveAnalyticsGuideListener implements GuideListener {
   public final LiveAnalyticsActivity activity;

   public LiveAnalyticsGuideListener(LiveAnalyticsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDismiss(View view) {
      this.activity.getGuideSharedPref().putBoolean("IsBankNiftyShown", true);
   }
}
