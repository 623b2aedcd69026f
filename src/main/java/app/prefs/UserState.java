package app.prefs;

/**
 * The reader's signed-in state as the settings screen last set it (signing out clears it).
 */
public final class UserState {

    private static volatile boolean loggedIn;

    private UserState() {
    }

    public static void setLoggedIn(boolean loggedIn) {
        UserState.loggedIn = loggedIn;
    }
}
