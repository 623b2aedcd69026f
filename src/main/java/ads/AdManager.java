package ads;

import android.content.Context;

/**
 * The newsstand's advertisement: loaded and shown only when the edition has ads on
 * (config.AppConfig2.adsEnabled); the e-paper feed serves none, so there is nothing to show.
 */
public class AdManager {
    private final Context context;
    private boolean loaded;

    public AdManager(Context context) {
        this.context = context;
    }

    public AdManager load() {
        loaded = config.AppConfig2.adsEnabled && context != null;
        return this;
    }

    public void show() {
        if (!loaded) return;
    }
}
