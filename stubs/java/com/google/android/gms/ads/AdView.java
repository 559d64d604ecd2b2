// Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads): no ad is ever loaded
// or shown. AdView, an empty FrameLayout: loadAd reports onAdFailedToLoad to the listener set by then,
// posted to the main thread (the app sets its listener just after loadAd).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    private final Handler main = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        main.post(() -> {
            AdListener l = listener;
            if (!destroyed && l != null) l.onAdFailedToLoad(LoadAdError.noFill());
        });
    }

    /** Destroys the view: no further callbacks. */
    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
    }

    /** Pauses (nothing to pause). */
    public void pause() {
    }

    /** Resumes (nothing to resume). */
    public void resume() {
    }
}
