/* Stand-in for the Twitter Kit for Android (twitter-core; discontinued): called members only. No guest session
 * is ever issued here (there is no Twitter sign-in), so both calls answer null. */
package com.twitter.sdk.android.core;

public class GuestSessionProvider {
    public synchronized GuestSession getCurrentSession() { return null; }

    public synchronized GuestSession refreshCurrentSession(GuestSession expiredSession) { return null; }
}
