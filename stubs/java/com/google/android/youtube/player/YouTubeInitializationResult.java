// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), written from
// the app's calls: why a player could not start. Here the player service is never present.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
