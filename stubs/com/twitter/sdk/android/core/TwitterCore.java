/* Stand-in for the Twitter Kit for Android (twitter-core, tweet-ui; discontinued): called members only. The API
 * client asks api.twitter.com (the stand-in server here) with Retrofit and Gson, as the kit does. */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();
    private TwitterApiClient apiClient;

    public static TwitterCore getInstance() { return INSTANCE; }

    public synchronized TwitterApiClient getApiClient() {
        if (apiClient == null) apiClient = new TwitterApiClient();
        return apiClient;
    }
}
