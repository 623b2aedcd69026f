/*
 * Fetches a live blog's entries with Retrofit from the server named in the status and inserts the
 * rows built from them into the adapter at a given index. The fragment and adapter are fixed at
 * construction and shared by every load call, while each call builds a fresh Retrofit client for
 * the status's base URL.
 */
package com.sylavel.api.article.presenter;

import android.content.Context;

import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.livecoverage.LiveCoverage;
import com.sylavel.api.content.model.livecoverage.LiveCoverageStatus;
import com.sylavel.api.content.service.LiveCoverageAPI;

import java.util.List;

import app.article.fragment.ArticleComponentAdapter;
import app.article.fragment.ArticleFragment2;
import app.article.rows.LiveCoverageRow;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Loads a live blog's posts from its live-coverage server (the host of the blog's iframe) and
 * inserts one LiveCoverageRow per post into the article at the given index.
 */
public class LiveCoveragePresenter {
    private final ArticleFragment2 fragment;
    private final ArticleComponentAdapter adapter;

    public LiveCoveragePresenter(ArticleFragment2 fragment, ArticleComponentAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    /**
     * Nothing is loaded without a live-coverage server. Posts arriving after the fragment has left
     * its activity are dropped.
     */
    public void load(LiveCoverageStatus status, String sectionSlug, String articleId, NewsStory story, int index) {
        // A null article id or a null status also stops the load here, before any request is made.
        if (status == null || status.getBaseUrl() == null || articleId == null) {
            return;
        }
        LiveCoverageAPI api = new Retrofit.Builder()
                .baseUrl(status.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LiveCoverageAPI.class);
        // enqueue makes the request asynchronously; on Android, Retrofit delivers the callback on
        // the main thread, where the adapter may be changed.
        api.getAppFeedEntries(articleId, "0").enqueue(new Callback<LiveCoverage.Entries>() {
            @Override
            public void onResponse(Call<LiveCoverage.Entries> call, Response<LiveCoverage.Entries> response) {
                Context context = fragment.getContext();
                LiveCoverage.Entries entries = response.body();
                // A null body, as from an error status code, or a fragment without a context ends
                // the response with nothing inserted.
                if (context == null || entries == null) {
                    return;
                }
                List<LiveCoverageRow> rows = LiveCoverageRow.Factory.createRows(context, index, adapter,
                        entries.getEntries(), status.getBaseUrl(), sectionSlug, story);
                if (rows != null && !rows.isEmpty()) {
                    // The index is clamped to the item count, so if the list has shrunk, e.g.
                    // index 12 with 8 items, the rows go in at 8, the end.
                    adapter.addItems(Math.min(index, adapter.getItemCount()), rows);
                }
            }

            @Override
            public void onFailure(Call<LiveCoverage.Entries> call, Throwable t) {
            }
        });
    }
}
