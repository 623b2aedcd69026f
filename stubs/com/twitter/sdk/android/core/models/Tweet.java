/* Stand-in for the Twitter Kit for Android (twitter-core, tweet-ui; discontinued): called members only. The API
 * client asks api.twitter.com (the stand-in server here) with Retrofit and Gson, as the kit does. */
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class Tweet {
    @SerializedName("id") public final long id;
    @SerializedName("text") public final String text;
    @SerializedName("created_at") public final String createdAt;
    @SerializedName("retweet_count") public final int retweetCount;
    @SerializedName("favorite_count") public final int favoriteCount;
    @SerializedName("user") public final User user;

    public Tweet(long id, String text, String createdAt, int retweetCount, int favoriteCount, User user) {
        this.id = id;
        this.text = text;
        this.createdAt = createdAt;
        this.retweetCount = retweetCount;
        this.favoriteCount = favoriteCount;
        this.user = user;
    }

    public long getId() { return id; }
}
