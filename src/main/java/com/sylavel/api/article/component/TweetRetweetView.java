/*
 * Custom view that shows an embedded tweet with tappable retweet and like counts and a share
 * action. bind must be called with a tweet first: it stores the tweet's link, which the count
 * listeners open, and sets the share listener, which builds a plain-text send intent from the same
 * tweet.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavel.api.article.R;

import java.util.Locale;

import com.twitter.sdk.android.core.IntentUtils;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetView;

public class TweetRetweetView extends RelativeLayout {

	private TextView likeCountView;
	private TextView retweetCountView;
	private FrameLayout tweetHolder;
	private TextView shareView;
	private Uri tweetUri;
	private Context context;

	public TweetRetweetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout is inflated into this view, so the child views exist as soon as the
		// constructor returns.
		inflateLayout(context);
	}

	private void initViews() {
		tweetHolder = findViewById(R.id.tweetHolder);
		retweetCountView = findViewById(R.id.twitter_retweet_count);
		likeCountView = findViewById(R.id.twitter_like_count);
		shareView = findViewById(R.id.twitter_share);
	}

	/**
	 * Returns null for a non-positive id, and an empty screen name is replaced by a placeholder
	 * path segment. The doubled percent in the format string produces a literal percent sign.
	 */
	static Uri buildTweetUri(final String screenName, final long userId) {
		String url;

		if (userId <= 0) {
			return null;
		}

		if (TextUtils.isEmpty(screenName)) {
			url = String.format(Locale.US,
					"https://twitter.com/%s/status/%d?ref_src=twsrc%%5Etwitterkit",
					"twitter_unknown", userId);
		} else {
			url = String.format(Locale.US,
					"https://twitter.com/%s/status/%d?ref_src=twsrc%%5Etwitterkit",
					screenName, userId);
		}
		return Uri.parse(url);
	}

	private Intent buildShareIntent(Tweet tweet) {
		// A null user yields an empty name and screen name in both the subject and the body rather
		// than an error.
		String subject = context.getResources().getString(
				R.string.tweet_share_subject_format,
				tweet.user == null ? "" : tweet.user.name,
				tweet.user == null ? "" : tweet.user.screenName);

		String tweetBody = context.getResources().getString(
				R.string.tweet_share_content_format,
				tweet.user != null ? tweet.user.screenName : "", tweet.id);

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, tweetBody);
		shareIntent.setType("text/plain");
		return shareIntent;
	}

	private void inflateLayout(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.tweet_retweet_layout, this, true);
		initViews();
	}

	private void onShareClick(Tweet tweet, View view) {
		IntentUtils.safeStartActivity(context, buildShareIntent(tweet));
	}

	private void onCountClick(View v) {
		openTweet();
	}

	private void setClickListners(Tweet tweet) {
		shareView.setOnClickListener(view -> onShareClick(tweet, view));
		// One listener serves both counts, and both open the same tweet link.
		OnClickListener listener = view -> onCountClick(view);
		retweetCountView.setOnClickListener(listener);
		likeCountView.setOnClickListener(listener);
	}

	/**
	 * A null tweet changes nothing. Each call replaces the tweet shown in tweetHolder.
	 */
	public void bind(Tweet tweet) {
		if (tweet == null) {
			return;
		}
		TweetView view = new TweetView(context, tweet);
		if (tweetHolder != null) {
			tweetHolder.removeAllViews();
			tweetHolder.addView(view);
		}

		// With no user the previous link is kept, so the counts open whatever link was stored by
		// the last bind that had a user.
		if (tweet.user != null) {
			tweetUri = buildTweetUri(tweet.user.screenName, tweet.id);
		}

		setClickListners(tweet);
		int retweetCount = tweet.retweetCount;
		// A count of zero leaves the view's existing text unchanged.
		if (retweetCount > 0) {
			retweetCountView.setText(String.valueOf(retweetCount));
		}

		if (tweet.favoriteCount > 0) {
			likeCountView.setText(String.valueOf(tweet.favoriteCount));
		}
	}

	void openTweet() {
		// Opens the link stored by bind through IntentUtils.safeStartActivity.
		Intent intent = new Intent(Intent.ACTION_VIEW, tweetUri);
		IntentUtils.safeStartActivity(getContext(), intent);
	}

}
