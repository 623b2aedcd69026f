package app.highlight;

import android.content.Context;

import app.download.DownloadSettingsManager;
import pdf.render.SettingInfo;

/**
 * Gives the settings screen the reader settings that hold the highlighting switch; they are the
 * same stored settings as the paper-download ones.
 */
public class AdManager {

    private final Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    public SettingInfo getSettings() {
        return new DownloadSettingsManager(context).getSettings();
    }
}
