// Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads): no ad is ever loaded
// or shown. MobileAds.initialize(Context, listener), for the home screen's HomeAdsInitListener: it
// reports an empty status, posted to the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener == null) return;
        InitializationStatus empty = new InitializationStatus() {
            @Override
            public String toString() {
                return "InitializationStatus{no adapters}";
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(empty));
    }
}
