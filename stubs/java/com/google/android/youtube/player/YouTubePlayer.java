// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), written from
// the app's calls. No player is ever made here (see YouTubePlayerView), so this is only the type
// the app's success callback names.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void loadVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    void setPlayerStyle(PlayerStyle style);

    enum PlayerStyle { DEFAULT }

    /** What gives out players (the player view). */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
