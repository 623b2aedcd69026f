/*
 * Lazily builds one process-wide OkHttp client with 20-second connect and read timeouts. The
 * client's on-disk response cache lives under the app cache directory. The helper also derives
 * Cache-Control header values from connectivity. getHttpClient creates the cache through
 * getHttpCache on first use, so later calls return the same client and cache.
 */
package app.podcast.util

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

object NetworkHelper {

    private var httpClient: OkHttpClient? = null
    private var httpCache: Cache? = null

    /**
     * Stays null if no context has been given before the first creation. The directory is created
     * if absent, and the cache is capped at 20 MiB (20 * 1024 * 1024 bytes).
     */
    fun getHttpCache(context: Context?): Cache? {
        if (httpCache == null) {
            context?.let {
                val cacheDirectory =
                    File(it.cacheDir, "${it.packageName}_podcasts_cache")
                if (!cacheDirectory.exists()) cacheDirectory.mkdir()
                httpCache =
                    Cache(
                        File(it.cacheDir, "${it.packageName}_podcasts_cache"),
                        20 * 1024 * 1024
                    )
            }
        }
        return httpCache
    }

    fun getHttpClient(context: Context): OkHttpClient {
        if (httpClient == null) {
            httpClient = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(getHttpCache(context))
                .build()
        }
        return httpClient!!
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }

    fun getCacheControl(context: Context, isRefreshing: Boolean): String? {
        // Offline, cached responses up to 604800 seconds (7 days) stale are allowed and the
        // network is not contacted. A refresh sends no-cache to force revalidation. Otherwise null
        // leaves caching to the response headers.
        if (!isNetworkAvailable(context)) return "public, only-if-cached, max-stale=604800"
        return if (isRefreshing) "no-cache" else null
    }

}
