/*
 * Stand-in for bootstrap.ProcessBootstrap, a closed one-call process initialiser: does nothing.
 */
package bootstrap;

import android.app.Application;

public final class ProcessBootstrap {
    private ProcessBootstrap() {}

    public static void init(Application application) {
    }
}
