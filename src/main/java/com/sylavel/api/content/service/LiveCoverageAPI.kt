/*
 * Retrofit interface for the live coverage endpoints: entries, app feed entries and key events for
 * an article, each sent with a fixed Source header and returned as an unexecuted Call. Paths are
 * templated with an article id and a timestamp, and overloads accept a whole endpoint instead.
 */
package com.sylavel.api.content.service

import com.sylavel.api.content.model.livecoverage.LiveCoverage
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Url

interface LiveCoverageAPI {

    @Headers("Source: au.sylavel.mobileapps")
    @GET("/wp-json/livecoverage/v1/{article_id}/entries/1/{timestamp}")
    fun getEntries(@Path("article_id") id: String,
                   @Path("timestamp") timestamp: String): Call<LiveCoverage.Entries>

    @Headers("Source: au.sylavel.mobileapps")
    @GET
    fun getEntries(@Url endpoint: String): Call<LiveCoverage.Entries>

    @Headers("Source: au.sylavel.mobileapps")
    @GET("/wp-json/livecoverage/v1/{article_id}/appfeed-entries/1/{timestamp}")
    fun getAppFeedEntries(@Path("article_id") id: String,
                          @Path("timestamp") timestamp: String): Call<LiveCoverage.Entries>

    @Headers("Source: au.sylavel.mobileapps")
    @GET
    fun getAppFeedEntries(@Url endpoint: String): Call<LiveCoverage.Entries>

    @Headers("Source: au.sylavel.mobileapps")
    @GET("/wp-json/livecoverage/v1/{article_id}/get-key-events/1-{timestamp}")
    fun getKeyEvents(@Path("article_id") id: String,
                   @Path("timestamp") timestamp: String): Call<List<LiveCoverage.Content>>

}
