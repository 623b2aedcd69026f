/*
 * Answers questions about installed packages and about the process calling into this one, going
 * through the stored context's PackageManager, AppOpsManager and Binder identity. Each method
 * calls the platform service directly with no caching, so every result reflects the system state
 * at call time. Lookups for a package that is not installed throw NameNotFoundException to the
 * caller. The caller checks pick a platform path by API level and fall back to a uid-to-package
 * lookup on older releases.
 */
package app.security;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.InstantApps;

public class PackageHelper {
    /**
     * Every lookup goes through this context; PackageHelperHolder passes the application context
     * when one is available.
     */
    private final Context appContext;

    public PackageHelper(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Checks the process in the current binder call, or this process when no call is in progress,
     * against the permission.
     */
    public int checkCallingPermission(String permission) {
        return this.appContext.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(String permission, String packageName) {
        return this.appContext.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getAppInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.appContext.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        // Loads the ApplicationInfo with flags 0 and returns its label, so an unknown package
        // throws before any label is read.
        return this.appContext.getPackageManager().getApplicationLabel(this.appContext.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.appContext.getPackageManager().getPackageInfo(packageName, flags);
    }

    public final String[] getPackagesForUid(int uid) {
        return this.appContext.getPackageManager().getPackagesForUid(uid);
    }

    public boolean isCallerInstantApp() {
        // getCallingUid returns this app's own uid when no binder call is in progress, so local
        // calls ask InstantApps about this app.
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantApps.isInstantApp(this.appContext);
        }
        // Before Android O there is no uid-based instant-app query here, so other callers are
        // reported as not instant.
        if (PlatformVersion.isAtLeastO()) {
            String nameForUid = this.appContext.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return this.appContext.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    // Always requests the signatures (flag 64); the extra arguments are not used.
    public final PackageInfo getSignaturePackageInfo(String packageName, int flags, int apiFlavor) throws PackageManager.NameNotFoundException {
        return this.appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    }

    /**
     * On KitKat and later checkPackage throws SecurityException when the package does not belong
     * to the uid, so finishing without an exception means a match.
     */
    @TargetApi(19)
    public final boolean isPackageOfUid(int uid, String packageName) {
        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                ((AppOpsManager) this.appContext.getSystemService(Context.APP_OPS_SERVICE)).checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }
        // On older releases the result is found by scanning the uid's packages; a null name or
        // null package list gives false.
        String[] packageNames = this.appContext.getPackageManager().getPackagesForUid(uid);
        if (!(packageName == null || packageNames == null)) {
            for (String candidate : packageNames) {
                if (packageName.equals(candidate)) {
                    return true;
                }
            }
        }
        return false;
    }
}
