/* Stand-in for the Twitter Kit for Android (twitter-core; discontinued): called members only. */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

public class GuestSession extends Session<GuestAuthToken> {
    public GuestSession(GuestAuthToken authToken) { super(authToken); }
}
