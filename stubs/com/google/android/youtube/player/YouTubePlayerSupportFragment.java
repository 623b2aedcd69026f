/* Stand-in for the YouTube Android Player API (com.google.android.youtube.player): called members only. The
 * player initializes with whatever developer key it is given (none ships) and keeps the video; nothing is streamed. */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private StandInPlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        boolean restored = player != null;
        if (player == null) player = new StandInPlayer();
        listener.onInitializationSuccess(this, player, restored);
    }

    /** The player made by initialize, or null before. */
    public YouTubePlayer getPlayer() { return player; }

    /** The video that the player was given last. */
    public String getVideoId() { return player == null ? null : player.videoId; }

    private static final class StandInPlayer implements YouTubePlayer {
        String videoId;
        boolean playing;

        public void loadVideo(String id) { videoId = id; playing = true; }
        public void cueVideo(String id) { videoId = id; playing = false; }
        public boolean isPlaying() { return playing; }
    }
}
