/*
 * Retrofit endpoints for daily comics feeds: today's feed, or one date's feed built from year,
 * month and date path segments, each parsed as Features.
 */
package com.sylavel.module.comics.api

import comics.model.Features
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ComicsAPI {

    @GET("/feeds/today.json")
    fun getFeedsToday(): Call<Features>

    @GET("/feeds/{year}/{month}/{date}.json")
    fun getFeeds(@Path("year") year: String,
                 @Path("month") month: String,
                 @Path("date") date: String): Call<Features>
}
