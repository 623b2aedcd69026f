package com.sylavel.api.solbelix

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The marketing-cloud content service: the contact key that belongs to a Think id, as plain text.
 */
interface McContentService {

    @GET("contactkey/{thinkId}")
    fun getContactKey(@Path("thinkId") thinkId: String): Call<String>
}
