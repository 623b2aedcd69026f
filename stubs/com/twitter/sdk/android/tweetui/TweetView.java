/* Stand-in for the Twitter Kit for Android (twitter-core, tweet-ui; discontinued): called members only. The API
 * client asks api.twitter.com (the stand-in server here) with Retrofit and Gson, as the kit does. */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

/** Shows the author and the text of a tweet. */
public class TweetView extends LinearLayout {
    private final Tweet tweet;

    public TweetView(Context context, Tweet tweet) {
        super(context);
        this.tweet = tweet;
        setOrientation(VERTICAL);
        TextView author = new TextView(context);
        if (tweet.user != null) author.setText(tweet.user.name + " @" + tweet.user.screenName);
        addView(author);
        TextView text = new TextView(context);
        text.setText(tweet.text);
        addView(text);
    }

    public Tweet getTweet() { return tweet; }
}
