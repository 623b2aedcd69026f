/*
 * Holds a user's id, email and login tier. isLoggedIn is true for both registered users and full
 * subscribers, while isFullSubscriber is true only for the top tier.
 */
package app.user;

public class UserSession {
    public enum LoginStatus {
        LOG_OUT, REGISTERED_USER, FULL_SUBSCRIBER;
    }

    private String userId;

    private String email;
    /**
     * Starts as LOG_OUT, but the only constructor replaces it with the status it is given.
     */
    private LoginStatus status = LoginStatus.LOG_OUT;

    public UserSession(LoginStatus status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public LoginStatus getStatus() {
        return status;
    }

    public String getEmail() {
        return email;
    }

    public boolean isLoggedIn() {
        return status != LoginStatus.LOG_OUT;
    }

    public boolean isFullSubscriber() {
        return status == LoginStatus.FULL_SUBSCRIBER;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
