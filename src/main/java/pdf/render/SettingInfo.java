/*
 * Settings backed by PrefsStore under fixed keys, with a default applied on each read; the
 * highlighting setting is also mirrored into the static AppConfig.highlightingEnabled.
 * notifyStateChanged marks the object changed, notifies its Observers and logs every current
 * value.
 */
package pdf.render;

import android.content.Context;
import android.util.Log;

import app.base.PrefsStore;
import config.AppConfig;

import java.io.Serializable;
import java.util.Observable;

public class SettingInfo extends Observable implements Serializable
{
    private app.base.PrefsStore preferences;

    public SettingInfo(Context context)
    {
        // Getters read through preferences on each call; this class caches no values.
        preferences = new PrefsStore(context);

        // Syncs the static flag from storage at construction, so it holds the stored value, true
        // by default, before any setter runs.
        AppConfig.highlightingEnabled = isHighlightingEnabled();
    }

    public int getAutoDeleteDays()
    {
        // The keys double as stored names; renaming one makes old values unreachable and the
        // default apply instead, e.g. 14 days here.
        return preferences.getIntOrDefault("Auto-Delete Downloads After", 14);
    }

    public boolean isAutoDownloadEnabled()
    {
        return preferences.getBooleanOrDefault("Enable Auto Download", false);
    }

    public boolean isWifiOnly()
    {
        return preferences.getBooleanOrDefault("Allow download on Wi-Fi only", true);
    }

    public boolean isHighlightingEnabled()
    {
        return preferences.getBooleanOrDefault("Enable Highlighting", true);
    }

    public void setAutoDeleteDays(int days)
    {
        preferences.putInt("Auto-Delete Downloads After", days);
    }

    public void setAutoDownloadEnabled(boolean enabled)
    {
        preferences.putBoolean("Enable Auto Download", enabled);
    }

    public void setWifiOnly(boolean wifiOnly)
    {
        preferences.putBoolean("Allow download on Wi-Fi only", wifiOnly);
    }

    public void setHighlightingEnabled(boolean highlightingEnabled)
    {
        preferences.putBoolean("Enable Highlighting", highlightingEnabled);
        AppConfig.highlightingEnabled = highlightingEnabled;
    }

    public void notifyStateChanged()
    {
        // Observable.notifyObservers does nothing unless setChanged has been called first.
        setChanged();
        notifyObservers();
        Log.i("SettingInfo ", "stateChanged: " + toString()
                + "\n enable auto download : " + isAutoDownloadEnabled()
                + " \n wifi only : " + isWifiOnly()
                + " \n auto delete item : " + getAutoDeleteDays()
                + "\n hight light : " + isHighlightingEnabled());
    }
}
