/* Stand-in for the Twitter Kit for Android (twitter-core; discontinued): called members only. There are no
 * Twitter consumer keys here, so no OAuth 1.0a signature can be made: the call fails plainly. */
package com.twitter.sdk.android.core.internal.oauth;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.util.Map;

public class OAuth1aHeaders {
    public String getAuthorizationHeader(TwitterAuthConfig authConfig, TwitterAuthToken authToken, String callback,
            String method, String url, Map<String, String> postParams) {
        throw new UnsupportedOperationException("Twitter Kit OAuth 1.0a signing is not served");
    }
}
