package lifecycle;

import android.app.Activity;

/**
 * ArticlePagerActivity registers itself here in onCreate. Nothing in the app reads a registration
 * back: connectivity and foreground tracking come from app.push.ConnectivityLifecycleCallbacks,
 * which BaseApplication registers for every activity.
 */
public final class LifecycleHelper {

    private LifecycleHelper() {}

    public static final class Registrar {

        private Registrar() {}

        public static void register(Activity activity) {
        }
    }
}
