/*
 * Loads article, gallery, section and plain-text content from a remote JSON API through one lazily
 * built Retrofit service. That service, its OkHttp client and the on-disk HTTP cache are static
 * fields, created on the first call that needs them and then reused by every load method. Each
 * load enqueues an asynchronous call and hands the outcome to the caller's Retrofit callback.
 * Section loads add a retry: a failed or unusable response is retried once through the cached
 * endpoint, and a usable result is cleaned of a story that repeats the first DefCon story's id.
 */
package app.content;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylavel.api.content.model.Advertisement;
import com.sylavel.api.content.model.Blob;
import com.sylavel.api.content.model.CollectionType;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Empty;
import com.sylavel.api.content.model.HTMLText;
import com.sylavel.api.content.model.IFrame;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.Promo;
import com.sylavel.api.content.model.Video;
import com.sylavel.api.content.model.tcog.RuntimeTypeAdapterFactory;
import com.sylavel.api.content.model.tcog.TcogResponse;
import com.sylavel.api.content.service.tcog.APIKeyInterceptor;
import com.sylavel.api.content.service.tcog.TcogAPI;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ContentRepository {
    /**
     * Shared by every service instance; once built it is not rebuilt by setBaseUrl, so timeouts,
     * interceptors and cache outlive a base URL change.
     */
    private static OkHttpClient httpClient;

    private static Cache cache;
    /**
     * 1024 * 1024 * 20 = 20,971,520 bytes, the upper bound OkHttp keeps the response cache under.
     */
    private static int cacheSizeBytes = 1024 * 1024 * 20;

    /**
     * Read only when the Retrofit service is built, so changing it needs setBaseUrl to also clear
     * tcogApi.
     */
    private static String CONTENT_URL = "https://api.example/";
    private static TcogAPI tcogApi;

    /**
     * Fetches the article content from the API.
     */
    private static void loadArticle(Context context, String id, String contentPath, Callback<Content> callback) {
        TcogAPI api = getApi(context);
        // The content path goes first and the id second, matching the order of
        // loadArticleContent's parameters.
        Call<Content> call = api.loadArticleContent(contentPath, id);
        call.enqueue(callback);
    }

    private static Cache getCache(Context context) {
        // With a null context nothing is created and null is returned; OkHttp then builds the
        // client without a response cache.
        if (cache == null && context != null) {
            // The directory sits under the app's cache dir and is named after the package plus
            // "_cache"; it is created if absent so the cache has a place to write.
            File cacheDir = new File(context.getCacheDir(), context.getPackageName() + "_cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }

            File cacheFile = new File(context.getCacheDir(), context.getPackageName() + "_cache");

            // The same path built above is passed as the cache directory.
            cache = new Cache(cacheFile, cacheSizeBytes);
        }
        return cache;
    }

    /**
     * Second attempt for loadSection: asks again with loadTimeout true and forceNetwork false,
     * which selects the cached endpoint and, because loadTimeout is true, never retries again.
     */
    private static void loadSectionWithFallback(final Context context, final String path, final String sport, final Callback<TcogResponse> callback) {

        loadSection(context, path, sport, true, false, new Callback<TcogResponse>() {
            @Override
            public void onFailure(Call<TcogResponse> call, Throwable t) {
                callback.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<TcogResponse> call, Response<TcogResponse> response) {
                // Only a successful response with a non-null body and result list is
                // de-duplicated; anything else is passed to the caller unchanged.
                if (response.isSuccessful() && response.body() != null && response.body().results != null) {
                    removeDuplicateDefCon(response.body().results);
                }
                callback.onResponse(call, response);
            }
        });
    }

    /**
     * Picks the endpoint from the two flags, and on a failure or an unusable response retries once
     * through the cached endpoint when loadTimeout is false. For example, forceNetwork true and
     * loadTimeout false uses loadSectionData and falls back to loadSectionDataCached on error.
     */
    public static void loadSection(final Context context, String name, String sport, final boolean loadTimeout, final boolean forceNetwork, final Callback<TcogResponse> callback) {
        Call<TcogResponse> request;
        // forceNetwork takes precedence; loadTimeout then only decides whether a failure is
        // retried.
        if (forceNetwork) {
            TcogAPI api = getApi(context);
            request = api.loadSectionData(name, sport);
        } else {
            TcogAPI api = getApi(context);
            // loadTimeout true selects the cached endpoint and false the one with a timeout.
            if (loadTimeout) {
                request = api.loadSectionDataCached(name, sport);
            } else {
                request = api.loadSectionDataWithTimeout(name, sport);
            }
        }

        request.enqueue(new Callback<TcogResponse>() {
            @Override
            public void onResponse(Call<TcogResponse> call, Response<TcogResponse> response) {
                // A response counts as usable only if it is 2xx, has a body and that body has a
                // results list.
                boolean isValid = response.isSuccessful() && response.body() != null && response.body().results != null;
                if (isValid) {
                    removeDuplicateDefCon(response.body().results);
                    callback.onResponse(call, response);
                } else {
                    // Retry through the cached request unless this already was one
                    if (!loadTimeout) {
                        loadSectionWithFallback(context, name, sport, callback);
                    } else {
                        callback.onResponse(call, response);
                    }
                }
            }

            @Override
            public void onFailure(Call<TcogResponse> call, Throwable t) {
                // Network or parsing failures follow the same rule as unusable responses: retry
                // once through the cached endpoint, or report the failure if this call already was
                // that retry.
                if (!loadTimeout) {
                    loadSectionWithFallback(context, name, sport, callback);
                } else {
                    callback.onFailure(call, t);
                }
            }
        });
    }

    /**
     * The section string is passed as the content path for both galleries and articles.
     */
    public static void loadContent(Context context, String id, String section, boolean showGalleryContent, Callback<Content> callback) {
        if (showGalleryContent) {
            loadGallery(context, id, section, callback);
        } else {
            loadArticle(context, id, section, callback);
        }
    }

    private static void loadGallery(Context context, String id, String section, Callback<Content> callback) {
        TcogAPI api = getApi(context);
        Call<Content> call = api.loadGalleryContent(section, id);
        call.enqueue(callback);
    }

    private static OkHttpClient createHttpClient(Context context) {
        // Built once; the context is used only for the cache on that first build.
        if (httpClient == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // HEADERS logs request and response lines and headers but not bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);

            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();

            int timeoutSecs = 20;


            // The logging interceptor is a network interceptor, so it sees requests as sent on the
            // wire, while the API key interceptor runs as an application interceptor once per
            // call. Connect and read each time out after 20 seconds.
            httpClient = okHttpClient.connectTimeout(timeoutSecs, TimeUnit.SECONDS).readTimeout(timeoutSecs, TimeUnit.SECONDS).addNetworkInterceptor(logging).addInterceptor(new APIKeyInterceptor()).cache(getCache(context)).build();
        }
        return httpClient;
    }

    public static void loadStringContent(Context context, String contentPath, Callback<String> callback) {
        TcogAPI api = getApi(context);

        Call<String> request = api.getStringContent(contentPath);
        request.enqueue(callback);

    }

    private static TcogAPI getApi(Context context) {
        // Rebuilt lazily after setBaseUrl clears it; the first caller's context decides the cache
        // if the client does not exist yet.
        if (tcogApi == null) {
            // Gson reads each Content object's "contentType" field and picks the registered
            // subclass, for example "NEWS_STORY" becomes NewsStory.
            RuntimeTypeAdapterFactory<Content> typeFactory = RuntimeTypeAdapterFactory
                    .of(Content.class, "contentType").registerSubtype(Image.class, "IMAGE")
                    .registerSubtype(HTMLText.class, "HTML")
                    .registerSubtype(Advertisement.class, "AD")
                    .registerSubtype(NewsStory.class, "NEWS_STORY")

                    .registerSubtype(ImageGallery.class, "IMAGE_GALLERY").registerSubtype(Empty.class, "EMPTY")
                    .registerSubtype(Blob.class, "BLOB").registerSubtype(CollectionType.class, "COLLECTION")
                    .registerSubtype(IFrame.class, "IFRAME").registerSubtype(Promo.class, "PROMO").registerSubtype(Video.class, "VIDEO");

            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").registerTypeAdapterFactory(typeFactory).create();
            // The scalars converter is added first so String responses such as getStringContent
            // are returned as raw text, while other types fall through to Gson.
            tcogApi = new Retrofit.Builder().baseUrl(CONTENT_URL).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson)).client(createHttpClient(context)).build()
                    .create(TcogAPI.class);

        }
        return tcogApi;
    }


    /**
     * Removes the first other item that shares its id with the first DefCon story.
     */
    private static void removeDuplicateDefCon(List<Content> results) {
        // The list is changed in place, so the caller's response body loses the duplicate.
        if (results == null) {
            return;
        }
        List<Content> contentList = results;

        NewsStory defCon = null;
        // Only the first NewsStory flagged as DefCon is used; later DefCon stories are ignored.
        for (Content content : contentList) {
            if (content instanceof NewsStory) {
                NewsStory newsStory = (NewsStory) content;
                if (newsStory.isDefCon()) {
                    defCon = newsStory;
                    break;
                }
            }
        }

        if (defCon == null || defCon.getId() == null) {
            return;
        }
        for (int i = 0; i < contentList.size(); i++) {
            // Compared by reference so the DefCon story is never removed as its own duplicate.
            if (defCon == contentList.get(i)) {
                continue;
            }
            if (contentList.get(i).getId() == null) {
                continue;
            }
            // Ids are matched on getValue(), and only the first match is removed. For [A id 5
            // DefCon, B id 7, C id 5, D id 5], C is removed and D stays.
            if (contentList.get(i).getId().getValue().equals(defCon.getId().getValue())) {
                contentList.remove(i);
                break;
            }
        }
    }

    /**
     * Clearing tcogApi makes the next getApi call build a service against the new URL, reusing the
     * existing HTTP client.
     */
    public static void setBaseUrl(String baseUrl) {
        CONTENT_URL = baseUrl;
        tcogApi = null;
    }
}
