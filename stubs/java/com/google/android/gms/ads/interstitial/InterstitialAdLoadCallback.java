// Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads): no ad is ever loaded
// or shown. The load callback the app extends.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
