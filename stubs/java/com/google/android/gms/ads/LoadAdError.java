// Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads): no ad is ever loaded
// or shown. The error every load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Code 3, no ad to show: the answer to every load here. */
    static LoadAdError noFill() {
        return new LoadAdError(3, "No ad: this build serves no ads");
    }
}
