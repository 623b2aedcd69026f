package app.download;

import android.content.Context;

import app.settings.DownloadSettings;

/**
 * Hands out the paper-download settings. One instance serves the whole process, so observers
 * registered on it hear the notifyStateChanged of any screen that edits it.
 */
public class DownloadSettingsManager {

    private static DownloadSettings settings;

    private final Context context;

    public DownloadSettingsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public DownloadSettings getSettings() {
        synchronized (DownloadSettingsManager.class) {
            if (settings == null) {
                settings = new DownloadSettings(context);
            }
            return settings;
        }
    }
}
