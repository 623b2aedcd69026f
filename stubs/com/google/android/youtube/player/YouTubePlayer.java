/* Stand-in for the YouTube Android Player API (com.google.android.youtube.player): called members only. The
 * player keeps the video it is given; nothing is streamed. A missing developer key fails to initialize. */
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void loadVideo(String videoId);
    void cueVideo(String videoId);
    boolean isPlaying();

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
