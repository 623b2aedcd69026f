package com.sylavel.api.article.services;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** The YouTube Data API v3, read as raw JSON from a full request URL. */
public interface YoutubeDataService {
    @GET
    Call<ResponseBody> getYoutubeVideoData(@Url String url);
}
