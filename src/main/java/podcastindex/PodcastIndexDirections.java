package podcastindex;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.sylavel.handset.podcast.R;

import navigation.EpisodeNavigator;

/**
 * The action from the index to one category's browse page, as Safe Args makes it. The browse page loads the
 * category by its slug (argument "category").
 */
public final class PodcastIndexDirections {
    private PodcastIndexDirections() {
    }

    @NonNull
    public static NavDirections actionToPodcastIndex(String title, String slug, String directory) {
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("category", slug);
        arguments.putString("directory", directory);
        return new EpisodeNavigator.Directions(R.id.action_to_podcast_index, arguments);
    }
}
