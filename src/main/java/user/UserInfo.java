/*
 * Mutable holder of a user id and authentication state; the no-argument constructor starts with id
 * "0" and ANONYMOUS.
 */
package user;

public class UserInfo {

    /**
     * Each state carries its own label; the last two labels are descriptive mixed-case text, not
     * lowercase words like the first three.
     */
    public enum UserAuthState {
        ANONYMOUS("anonymous"),
        REGISTERED("registered"),
        SUBSCRIBER("subscriber"),
        SUPER_COACH_ONLY_GOLD("Gold or masthead subscriber"),
        SUPER_COACH_ONLY_REGISTERED("Registered");

        private final String label;

        UserAuthState(String label) {
            this.label = label;
        }

        /**
         * Returns the constructor label, not the constant's name, e.g. "Registered" for
         * SUPER_COACH_ONLY_REGISTERED.
         */
        public String getUserAuthenticationState() {
            return this.label;
        }
    }

    private String userId;
    private UserAuthState authState;

    public UserInfo() {
        this("0", UserAuthState.ANONYMOUS);
    }

    public String getUserId() {
        return userId;
    }

    public UserAuthState getAuthState() {
        return authState;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAuthState(UserAuthState authState) {
        this.authState = authState;
    }

    /**
     * Stores both values as given, with no null check.
     */
    public UserInfo(String userId, UserAuthState authState) {
        this.userId = userId;
        this.authState = authState;
    }
}
