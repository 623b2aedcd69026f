package app.prefs;

/**
 * The reader's signed-in state as the settings screen sets it: signing out tells the app through the same user
 * status event that signing in posts (MainActivity, BaseApplication and SectionFragment act on it).
 */
public final class UserState {

    private UserState() {
    }

    public static void setLoggedIn(boolean loggedIn) {
        AppUtils.postUserStatusEvent(loggedIn);
    }
}
