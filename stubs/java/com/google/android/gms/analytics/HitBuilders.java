// Stand-in for Google Analytics v4 (not served by the Maven Central used here): HitBuilders with the
// EventBuilder and ScreenViewBuilder members analytics/GoogleAnalytics.kt calls; build() gives the
// hit as a map of plain keys for Tracker.send.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {

    private HitBuilders() {
    }

    public static final class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("hitType", "event");
        }

        /** Sets the event category. */
        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        /** Sets the event action. */
        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        /** The built hit. */
        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static final class ScreenViewBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public ScreenViewBuilder() {
            hit.put("hitType", "screenview");
        }

        /** Sets the campaign data the screen view carries. */
        public ScreenViewBuilder setCampaignParamsFromUrl(String campaignData) {
            hit.put("campaign", campaignData);
            return this;
        }

        /** The built hit. */
        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
