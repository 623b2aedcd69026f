package app.settings;

import android.content.Context;

import pdf.render.SettingInfo;

/**
 * The paper-download settings (auto download, Wi-Fi only, auto-delete days) that the download
 * settings screen edits. They are the reader's stored settings, {@link SettingInfo}, under the
 * name the settings screen uses.
 */
public class DownloadSettings extends SettingInfo {

    public DownloadSettings(Context context) {
        super(context);
    }
}
