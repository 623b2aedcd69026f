package network

import android.content.Context
import app.podcast.util.NetworkHelper
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import retrofit2.Call
import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * The podcast directory: one page of categories and channels per directory and category, under the app's API
 * key. Its base URL is the string podcast_index_url.
 */
interface PodcastIndexApi {
    @GET("{apiKey}/directory/{directory}/{category}.json")
    fun getChannelsForCategory(
        @Path("apiKey") apiKey: String?,
        @Path("directory") directory: String,
        @Path("category") category: String,
        @Header("Cache-Control") cacheControl: String?
    ): Call<PodcastIndexResponse>
}

object PodcastIndexApiProvider {
    @Volatile
    private var api: PodcastIndexApi? = null

    fun get(context: Context): PodcastIndexApi = api ?: synchronized(this) {
        api ?: Retrofit.Builder()
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) } // callbacks on the main thread, as on Android
            .baseUrl(context.getString(R.string.podcast_index_url))
            .client(NetworkHelper.getHttpClient(context))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PodcastIndexApi::class.java)
            .also { api = it }
    }
}
