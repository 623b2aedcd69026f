/* Stand-in for the Twitter Kit for Android (twitter-core, tweet-ui; discontinued): called members only. The API
 * client asks api.twitter.com (the stand-in server here) with Retrofit and Gson, as the kit does. */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.StatusesService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterApiClient {
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://api.twitter.com")
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public StatusesService getStatusesService() { return retrofit.create(StatusesService.class); }
}
