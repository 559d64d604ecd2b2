// Stand-in for Google Analytics v4 (com.google.android.gms:play-services-analytics, not served by the
// Maven Central used here): GoogleAnalytics.getInstance(Context) and newTracker(int), as
// AnalyticsApplication calls them. Nothing is recorded or sent anywhere.
// The tracker configuration resource passed to newTracker is not read.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** A new tracker; configResId (an xml resource id) is kept only as a number. */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
