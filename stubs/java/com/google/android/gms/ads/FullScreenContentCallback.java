// Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads): no ad is ever loaded
// or shown. The full-screen callback the app extends (a() clicked, b() dismissed, d() impression);
// nothing is ever shown, so none is called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    /** The ad was clicked. */
    public void a() {
    }

    /** The ad was dismissed. */
    public void b() {
    }

    /** An impression was recorded. */
    public void d() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
