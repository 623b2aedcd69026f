/* Stand-in for the Twitter Kit for Android (twitter-core; discontinued): called members only. */
package com.twitter.sdk.android.core;

public class Session<T extends AuthToken> {
    private final T authToken;

    public Session(T authToken) { this.authToken = authToken; }

    public T getAuthToken() { return authToken; }
}
