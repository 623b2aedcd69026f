/*
 * Holds lazily created, synchronized singletons for an ExoPlayer SimpleCache and a DownloadManager
 * that writes into that same cache. getDownloadManager calls getCache while already holding the
 * object's lock. That lock is reentrant, so the nested call does not block and both share one
 * cache instance.
 */
package app.podcast.util

import android.content.Context
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.sylavel.handset.podcast.R
import java.io.File
import java.util.concurrent.Executors

/**
 * Provides singletons of the cache that holds data of all downloaded tracks
 * and the download manager that handles all the track downloads.
 */
object PodcastDownloadCache {

    private var cache: Cache? = null
    private var downloadManager: DownloadManager? = null

    @Synchronized
    fun getCache(context: Context): Cache {
        return cache ?: createCache(context).also { cache = it }
    }

    @Synchronized
    fun getDownloadManager(context: Context): DownloadManager =
        downloadManager ?: createDownloadManager(context).also { downloadManager = it }

    private fun createCache(context: Context): Cache {
        // The cache lives in external files; the download index is kept in ExoPlayer's database.
        val fileName = getFileNamePrefix(context)?.plus("sylavel_podcasts_cache")
        val cacheDirectory = File(context.getExternalFilesDir(null), fileName)
        // NoOpCacheEvictor never evicts, so downloaded data stays until removed elsewhere.
        // SimpleCache allows only one instance per directory, which the cached singleton respects.
        return SimpleCache(
            cacheDirectory, NoOpCacheEvictor(), StandaloneDatabaseProvider(context)
        )
    }

    private fun createDownloadManager(context: Context): DownloadManager {
        val upstream = DefaultDataSourceFactory(
                context, Util.getUserAgent(
                    context,
                    AppNameProvider.getAppName(context)
                ))
        // Downloads run on a three-thread pool with at most three in parallel. A failing download
        // is retried at least twice before it is marked failed.
        return DownloadManager(
            context,
            StandaloneDatabaseProvider(context),
            getCache(context),
            upstream,
            Executors.newFixedThreadPool(3)
        ).apply {
            maxParallelDownloads = 3
            minRetryCount = 2
        }
    }

    private fun getFileNamePrefix(context: Context?) =
        context?.getString(R.string.app_scheme)?.replace("/", "")
            ?.replace("\\", "")?.plus("_")
}
