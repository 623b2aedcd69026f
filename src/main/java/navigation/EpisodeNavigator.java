/*
 * Builds the NavDirections that carry a channel, an episode and a section to the episode
 * destination, under the same keys that EpisodeFragmentArgs reads back.
 */
package navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.sylavel.handset.podcast.R;

/**
 * The global action to the episode destination, as Safe Args makes it.
 */
public final class EpisodeNavigator {
    private EpisodeNavigator() {
    }

    @NonNull
    public static NavDirections toEpisode(String channelId, String episodeId, String sectionLevel2) {
        // Each call gets a fresh bundle, so directions from separate calls never share arguments;
        // a null argument is stored and read back as null.
        Bundle arguments = new Bundle();
        arguments.putString("channelId", channelId);
        arguments.putString("episodeId", episodeId);
        arguments.putString("sectionLevel2", sectionLevel2);
        return new Directions(R.id.action_to_episode, arguments);
    }

    /** Directions of one action with its arguments. */
    public static final class Directions implements NavDirections {
        private final int actionId;
        private final Bundle arguments;

        /**
         * Keeps the given bundle without copying it, so later changes to that bundle show up in
         * getArguments. PodcastIndexDirections reuses this class for its own action.
         */
        public Directions(int actionId, Bundle arguments) {
            this.actionId = actionId;
            this.arguments = arguments;
        }

        @Override
        public int getActionId() {
            return actionId;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            return arguments;
        }
    }
}
