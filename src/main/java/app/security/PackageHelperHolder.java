/*
 * Keeps one process-wide PackageHelper, created on the first getInstance call and returned
 * unchanged for any context passed later.
 */
package app.security;

import android.content.Context;

public class PackageHelperHolder {
    private PackageHelper helper = null;
    private static PackageHelperHolder instance;

    static {
        instance = new PackageHelperHolder();
    }

    public static PackageHelper getInstance(Context context) {
        return instance.getOrCreateHelper(context);
    }

    /**
     * Synchronized so concurrent first calls build only one helper; contexts passed after the
     * first are ignored.
     */
    private final synchronized PackageHelper getOrCreateHelper(Context context) {
        if (helper == null) {
            if (context.getApplicationContext() != null) {
                context = context.getApplicationContext();
            }
            this.helper = new PackageHelper(context);
        }
        return this.helper;
    }
}
