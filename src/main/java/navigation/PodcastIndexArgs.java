/*
 * Holds the podcast index's category, directory and link slug. fromBundle reads them from a Bundle
 * and toBundle writes them back under the same three keys, so a round trip keeps all three values.
 */
package navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

/**
 * The arguments of the podcast index and browse destinations (res/navigation/podcast_nav_graph.xml), as
 * Safe Args makes them: category, directory and link_slug.
 */
public final class PodcastIndexArgs implements NavArgs {
    private final String category;
    private final String directory;
    private final String linkSlug;

    private PodcastIndexArgs(String category, String directory, String linkSlug) {
        this.category = category;
        this.directory = directory;
        this.linkSlug = linkSlug;
    }

    @NonNull
    public static PodcastIndexArgs fromBundle(@NonNull Bundle bundle) {
        bundle.setClassLoader(PodcastIndexArgs.class.getClassLoader());
        // The link slug's key is "link_slug", not the field's name. Missing keys give null, and
        // other keys, such as the title that PodcastIndexDirections adds, are never read.
        return new PodcastIndexArgs(bundle.getString("category"), bundle.getString("directory"),
                bundle.getString("link_slug"));
    }

    @Nullable
    public String getCategory() {
        return category;
    }

    @Nullable
    public String getDirectory() {
        return directory;
    }

    @Nullable
    public String getLinkSlug() {
        return linkSlug;
    }

    @NonNull
    public Bundle toBundle() {
        // Returns a new bundle with only these three keys, null values included.
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("directory", directory);
        bundle.putString("link_slug", linkSlug);
        return bundle;
    }
}
