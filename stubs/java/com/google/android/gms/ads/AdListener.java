// Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads): no ad is ever loaded
// or shown. The banner listener the app extends; onAdImpression and onAdLoaded are never reported
// here; onAdFailedToLoad is what AdView reports.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** An impression was recorded (never happens here). */
    public void onAdImpression() {
    }

    /** An ad loaded (never happens here). */
    public void onAdLoaded() {
    }
}
