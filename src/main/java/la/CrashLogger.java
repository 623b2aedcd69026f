package la;

import android.util.Log;

/**
 * The crash reporter's logger: writes its lines to the Android log.
 */
public final class CrashLogger {
    private static final CrashLogger INSTANCE = new CrashLogger();

    private CrashLogger() {
    }

    public static CrashLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d("CrashReport", message);
    }
}
