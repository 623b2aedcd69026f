package channel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.sylavel.handset.podcast.R;

import navigation.EpisodeNavigator;

/**
 * The global action to the channel destination, as Safe Args makes it.
 */
public final class ChannelDirections {
    private ChannelDirections() {
    }

    @NonNull
    public static NavDirections actionToChannel(String channelId) {
        Bundle arguments = new Bundle();
        arguments.putString("channelId", channelId);
        return new EpisodeNavigator.Directions(R.id.action_to_channel, arguments);
    }
}
