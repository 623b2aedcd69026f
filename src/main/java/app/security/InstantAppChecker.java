package app.security;

import android.content.Context;

import com.google.android.gms.common.wrappers.InstantApps;

/**
 * Whether this app runs as an instant app.
 */
final class InstantAppChecker {
    private InstantAppChecker() {
    }

    static boolean isInstantApp(Context context) {
        return InstantApps.isInstantApp(context);
    }
}
