// Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing, not served by the
// Maven Central used here): Indexable and its Builder, with the setters
// fcm_package/MyFirebaseAppIndexing.kt calls. An Indexable only holds what was set.
package com.google.firebase.appindexing;

import java.util.Arrays;

public final class Indexable {

    private final String name;
    private final String url;
    private final String[] keywords;
    private final String description;

    private Indexable(Builder b) {
        this.name = b.name;
        this.url = b.url;
        this.keywords = b.keywords == null ? new String[0] : b.keywords.clone();
        this.description = b.description;
    }

    String url() {
        return url;
    }

    @Override
    public String toString() {
        return "Indexable{name=" + name + ", url=" + url + ", keywords=" + Arrays.toString(keywords)
                + ", description=" + description + "}";
    }

    public static final class Builder {
        private String name;
        private String url;
        private String[] keywords;
        private String description;

        public Builder() {
        }

        /** Sets the name. */
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /** Sets the url. */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** Sets the keywords. */
        public Builder setKeywords(String... keywords) {
            this.keywords = keywords;
            return this;
        }

        /** Sets the description. */
        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        /** Builds the Indexable. */
        public Indexable build() {
            return new Indexable(this);
        }
    }
}
