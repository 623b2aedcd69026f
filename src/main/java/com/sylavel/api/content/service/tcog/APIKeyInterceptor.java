package com.sylavel.api.content.service.tcog;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the content API key to every request, as the api_key query parameter, once a key has been
 * given.
 */
public class APIKeyInterceptor implements Interceptor {

    private static String apiKey;

    public static void setApiKey(String key) {
        apiKey = key;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (apiKey == null || apiKey.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().setQueryParameter("api_key", apiKey).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
