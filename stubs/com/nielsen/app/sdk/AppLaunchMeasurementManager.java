/*
 * Stand-in for com.nielsen.app.sdk.AppLaunchMeasurementManager of the Nielsen App SDK (closed).
 */
package com.nielsen.app.sdk;

import android.content.Context;

public final class AppLaunchMeasurementManager {
    private AppLaunchMeasurementManager() {}

    public static void appInForeground(Context context) {
    }

    public static void appInBackground(Context context) {
    }
}
