/* Stand-in for the YouTube Android Player API (com.google.android.youtube.player): called members only. The
 * player keeps the video it is given; nothing is streamed. A missing developer key fails to initialize. */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
        if (TextUtils.isEmpty(developerKey)) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            return;
        }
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
