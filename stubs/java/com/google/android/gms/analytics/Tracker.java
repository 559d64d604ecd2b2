// Stand-in for Google Analytics v4 (not served by the Maven Central used here): the Tracker, with the
// members analytics/GoogleAnalytics.kt calls. It holds the values set on it; send(hit) merges
// the hit with them and drops it: nothing is recorded or sent anywhere.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final int configResId;
    private final Map<String, String> values = new HashMap<>();

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    /** Sends a hit: the tracker's values overlaid with the hit's own, then dropped. */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(values);
        if (hit != null) sent.putAll(hit);
    }

    /** Sets the client id (the app passes the device id + "_android"). */
    public synchronized void setClientId(String clientId) {
        values.put("clientId", clientId);
    }

    /** Sets the screen name. */
    public synchronized void setScreenName(String screenName) {
        values.put("screenName", screenName);
    }

    /** Sets the application name. */
    public synchronized void setAppName(String appName) {
        values.put("appName", appName);
    }

    /** Sets the application version. */
    public synchronized void setAppVersion(String appVersion) {
        values.put("appVersion", appVersion);
    }

    /** Sets the page title. */
    public synchronized void setTitle(String title) {
        values.put("title", title);
    }

    /** Sets the page. */
    public synchronized void setPage(String page) {
        values.put("page", page);
    }

    @Override
    public String toString() {
        return "Tracker{config=" + configResId + "}";
    }
}
