/* Stand-in for the Twitter Kit for Android (twitter-core, tweet-ui; discontinued): called members only. The API
 * client asks api.twitter.com (the stand-in server here) with Retrofit and Gson, as the kit does. */
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("id") public final long id;
    @SerializedName("name") public final String name;
    @SerializedName("screen_name") public final String screenName;

    public User(long id, String name, String screenName) {
        this.id = id;
        this.name = name;
        this.screenName = screenName;
    }
}
