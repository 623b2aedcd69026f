package navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * The arguments of the podcast browse destination, as Safe Args makes them (the same keys as PodcastIndexArgs).
 */
public final class PodcastBrowseFragmentArgs implements NavArgs {
    private final PodcastIndexArgs args;

    private PodcastBrowseFragmentArgs(PodcastIndexArgs args) {
        this.args = args;
    }

    @NonNull
    public static PodcastBrowseFragmentArgs fromBundle(@NonNull Bundle bundle) {
        return new PodcastBrowseFragmentArgs(PodcastIndexArgs.fromBundle(bundle));
    }

    public String getCategory() {
        return args.getCategory();
    }

    public String getDirectory() {
        return args.getDirectory();
    }

    public String getLinkSlug() {
        return args.getLinkSlug();
    }
}
