/*
 * Builds one Retrofit client for channel RSS feeds on first use and hands that same client to
 * every later caller; RssConverterFactory parses the responses.
 */
package network

import android.content.Context
import app.podcast.util.NetworkHelper
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.api.model.AcastRss
import retrofit2.Call
import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Channel RSS feeds, fetched by their full URL.
 */
interface AcastApi {
    @GET
    fun getRssFeed(@Url rssUrl: String): Call<AcastRss>
}

object AcastApiProvider {
    @Volatile
    private var api: AcastApi? = null

    /**
     * The field is checked once without the lock and again inside it, so racing first calls build
     * only one instance. The first caller's context fixes the client's settings for good.
     */
    fun get(context: Context): AcastApi = api ?: synchronized(this) {
        api ?: Retrofit.Builder()
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) } // callbacks on the main thread, as on Android
            .baseUrl(context.getString(R.string.podcast_index_url))
            .client(NetworkHelper.getHttpClient(context))
            .addConverterFactory(RssConverterFactory())
            .build()
            .create(AcastApi::class.java)
            .also { api = it }
    }
}
