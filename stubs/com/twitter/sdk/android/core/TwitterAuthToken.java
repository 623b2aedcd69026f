/* Stand-in for the Twitter Kit for Android (twitter-core; discontinued): called members only. */
package com.twitter.sdk.android.core;

public class TwitterAuthToken extends AuthToken {
}
