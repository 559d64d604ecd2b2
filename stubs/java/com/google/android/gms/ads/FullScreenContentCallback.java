// Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads): no ad is ever loaded
// or shown. The full-screen callback the app extends; nothing is ever shown, so none is called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    /** The ad was clicked. */
    public void onAdClicked() {
    }

    /** The ad was dismissed. */
    public void onAdDismissedFullScreenContent() {
    }

    /** An impression was recorded. */
    public void onAdImpression() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
