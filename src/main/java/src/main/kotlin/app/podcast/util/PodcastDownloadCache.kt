package app.podcast.util

import android.content.Context
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.i_2
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.sylavel.handset.podcast.R
import java.io.File

/**
 * Provides singletons of the cache that holds data of all downloaded tracks
 * and the download manager that handles all the track downloads.
 */
object PodcastDownloadCache {

    private var cache: Cache? = null
    private var downloadManager: DownloadManager? = null

    /**
     * Synchronized so only one SimpleCache uses the directory; ExoPlayer rejects a second instance
     * on the same folder.
     */
    @Synchronized
    fun getCache(context: Context): Cache {
        return cache ?: createCache(context).also { cache = it }
    }

    @Synchronized
    fun getDownloadManager(context: Context): DownloadManager =
        downloadManager ?: createDownloadManager(context).also { downloadManager = it }

    private fun createCache(context: Context): Cache {
        // The cache lives in external files, the download actions in the external cache directory.
        val fileName = getFileNamePrefix(context)?.plus("sylavel_podcasts_cache")
        val cacheDirectory = File(context.getExternalFilesDir(null), fileName)
        return SimpleCache(
            cacheDirectory, z7.g_2()
        )
    }

    private fun createDownloadManager(context: Context): DownloadManager {
        val fileName = getFileNamePrefix(context)?.plus("sylavel_podcasts_download_action")
        val downloadFolder = File(context.externalCacheDir, fileName)
        val downloadHelper =
            d7.d_2(getCache(context), DefaultDataSourceFactory(
                context, Util.getUserAgent(
                    context,
                    AppNameProvider.getAppName(context)
                )))
        return DownloadManager(
            downloadHelper,
            3,
            2,
            downloadFolder,
            i_2.h
        )
    }

    /**
     * Slashes are removed so the prefix is a single path segment: "news/app" becomes "newsapp_".
     */
    private fun getFileNamePrefix(context: Context?) =
        context?.getString(R.string.app_scheme)?.replace("/", "")
            ?.replace("\\", "")?.plus("_")
}
