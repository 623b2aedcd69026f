/*
 * Checks the stored paper settings and how NetworkPolicy applies them on an active mobile
 * connection. A fresh SettingInfo is expected to hold 14 days of auto-delete, auto-download off
 * and Wi-Fi only, so downloads are refused. After the three setters run, they are expected to be
 * allowed.
 */
package pdf.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.herald.NetworkPolicy;

@RunWith(RobolectricTestRunner.class)
public class SettingInfoTest {

    @Test
    public void paperSettingsGovernDownloadsOverMobileData() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network makes the Wi-Fi-only setting decide the outcome; on Wi-Fi
        // both policy answers would not depend on it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        SettingInfo settings = new SettingInfo(app);
        assertEquals(14, settings.getAutoDeleteDays());
        assertFalse(settings.isAutoDownloadEnabled());
        assertTrue(settings.isWifiOnly());
        assertFalse(NetworkPolicy.isDownloadAllowed(app));
        assertTrue(NetworkPolicy.isMobileDownloadBlocked(app));

        settings.setWifiOnly(false);
        settings.setAutoDownloadEnabled(true);
        settings.setAutoDeleteDays(7);
        // A second SettingInfo is built on the same context, so its values must come from storage
        // and not from the first object's fields.
        settings = new SettingInfo(app);
        assertEquals(7, settings.getAutoDeleteDays());
        assertTrue(settings.isAutoDownloadEnabled());
        assertTrue(NetworkPolicy.isDownloadAllowed(app));
        assertFalse(NetworkPolicy.isMobileDownloadBlocked(app));
    }
}
