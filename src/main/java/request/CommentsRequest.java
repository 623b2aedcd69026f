package request;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import service.CommentsApiService;

/**
 * Builds the client of the comments server at an endpoint (a base URL ending in "/"), with an
 * optional HTTP client and converter; JSON is read with Gson after the given converter.
 */
public class CommentsRequest {
    private final String url;
    private OkHttpClient httpClient;
    private Converter.Factory converterFactory;

    public CommentsRequest(String url) {
        this.url = url;
    }

    public CommentsRequest withHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    public CommentsRequest withConverterFactory(Converter.Factory converterFactory) {
        this.converterFactory = converterFactory;
        return this;
    }

    public CommentsApiService create(OkHttpClient client) {
        return withHttpClient(client).create();
    }

    public CommentsApiService create() {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(url);
        if (httpClient != null) {
            builder.client(httpClient);
        }
        if (converterFactory != null) {
            builder.addConverterFactory(converterFactory);
        }
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build().create(CommentsApiService.class);
    }
}
