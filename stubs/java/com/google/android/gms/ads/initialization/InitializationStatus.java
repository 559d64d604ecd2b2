// Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads): no ad is ever loaded
// or shown. The status MobileAds.initialize reports (no adapters).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
