/*
 * Shows a tweet fetched by id and keeps the network fetch and the view binding in step. The
 * constructor starts loadTweet at once, and when the response arrives the callback stores the
 * tweet. If bindViewHolder has already recorded a view, the callback binds the tweet there
 * directly; otherwise bindViewHolder binds the stored tweet later. The view's tag records which
 * tweet the view holds, so a reused view gets rebound. Binding before any tweet exists hides the
 * view.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.article.rows.EmbedUtils;
import app.article.rows.TextStyle;
import com.twitter.sdk.android.core.models.Tweet;

import com.sylavel.api.article.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Inserts a {@link TweetRetweetView}.
 */
public class NativeTwitterComponent extends BaseComponentRow {

    private Tweet tweet;
    private boolean loaded;
    private TweetRetweetView tweetView;
    /**
     * Filled by unboxing the constructor's Long, so a null id throws there.
     */
    private long tweetId;


    public NativeTwitterComponent(Context context, Long tweetId, TextStyle titleStyle) {
        super(context, SectionType.ROW_NATIVE_TWITTER, R.layout.row_native_twitter, titleStyle);
        this.tweetId = tweetId;
        loadTweet();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        TwitterViewHolder vh = (TwitterViewHolder) holder;
        tweetView = (TweetRetweetView) vh.itemView;

        if(tweet == null){
            tweetView.setVisibility(View.GONE);
        }else{
            tweetView.setVisibility(View.VISIBLE);
            // bind adds the tweet to the view, so it runs once per view
            if (!loaded || tweetView.getTag() != tweet) {
                tweetView.bind(tweet);
                tweetView.setTag(tweet);
                loaded = true;
            }
        }
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new TwitterViewHolder(view);
    }

    /**
     * Skips the request once a tweet has been bound. The callback marks loaded only when it also
     * had a view to bind into.
     */
    public void loadTweet(){
        if(!loaded) {
            EmbedUtils.loadTweet(tweetId, new Callback<Tweet>() {
                @Override
                    public void onResponse(Call<Tweet> call, Response<Tweet> response) {
                        tweet = response.body();

                        // The response may arrive before the row has been bound to a view
                        if(tweetView != null && tweet != null) {
                            tweetView.setVisibility(View.VISIBLE);
                            tweetView.bind(tweet);
                            tweetView.setTag(tweet);
                            loaded = true;
                        }

                    }

                    @Override
                    public void onFailure(Call<Tweet> call, Throwable t) {
                        // On failure the stored tweet stays null, so later binds keep the view
                        // hidden too.
                        if(tweetView != null) {
                            tweetView.setVisibility(View.GONE);
                        }
                    }
                }
            );
        }
    }

    public static class TwitterViewHolder extends RecyclerView.ViewHolder {
        public TwitterViewHolder(View view) {
            super(view);
        }
    }
}
