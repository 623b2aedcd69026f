/*
 * Reads the episode destination's three string arguments out of a Bundle into an immutable holder.
 * fromBundle is the only way to build one, and the getters return what it read.
 */
package navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

/**
 * The arguments of the episode destination, as Safe Args makes them: episodeId, channelId, sectionLevel2.
 */
public final class EpisodeFragmentArgs implements NavArgs {
    private final String episodeId;
    private final String channelId;
    private final String sectionLevel2;

    private EpisodeFragmentArgs(String episodeId, String channelId, String sectionLevel2) {
        this.episodeId = episodeId;
        this.channelId = channelId;
        this.sectionLevel2 = sectionLevel2;
    }

    @NonNull
    public static EpisodeFragmentArgs fromBundle(@NonNull Bundle bundle) {
        // The class loader is set before any value is read. A key that is absent from the bundle
        // comes back as null, so each getter may return null.
        bundle.setClassLoader(EpisodeFragmentArgs.class.getClassLoader());
        return new EpisodeFragmentArgs(bundle.getString("episodeId"), bundle.getString("channelId"),
                bundle.getString("sectionLevel2"));
    }

    @Nullable
    public String getEpisodeId() {
        return episodeId;
    }

    @Nullable
    public String getChannelId() {
        return channelId;
    }

    @Nullable
    public String getSectionLevel2() {
        return sectionLevel2;
    }
}
