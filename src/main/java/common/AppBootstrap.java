package common;

/** Marks the e-paper SDK as started on the first cover tap. */
public final class AppBootstrap {
    private static volatile boolean started;

    private AppBootstrap() {
    }

    public static void ensureStarted() {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
