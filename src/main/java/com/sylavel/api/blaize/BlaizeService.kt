/*
 * Retrofit GET to blaize/decision-engine with caller headers plus session and path queries. The
 * path defaults to /article-check and the body parses as CommentsResponse.
 */
package com.sylavel.api.blaize

import network.CommentsResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

internal interface BlaizeService {

    @GET("blaize/decision-engine")
    fun checkEntitlement(
        @HeaderMap headers: MutableMap<String, String>,
        @Query("session") session: String,
        @Query("path") path: String = "/article-check"
    ): Call<CommentsResponse>

}
