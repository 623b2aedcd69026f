/*
 * Static helper that returns the screen-size class for a context by delegating to ScreenLayout.
 */
package common;

import android.content.Context;

import app.herald.ScreenLayout;

/** The screen-size class (Configuration.SCREENLAYOUT_SIZE_*). */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static int getScreenSize(Context context) {
        return ScreenLayout.getScreenLayoutSize(context);
    }
}
