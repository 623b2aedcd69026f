/*
 * Retrofit service with one GET that checks a story by article id, parsed as CommentsResponse.
 */
package com.sylavel.coraltalk.service

import network.CommentsResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface CoralCheckService {

    @GET("/api/v1/check-story/{articleId}")
    fun checkStory(@Path("articleId") articleId: String): Call<CommentsResponse>

}
