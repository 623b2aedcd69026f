/*
 * Turns remote directory and RSS data into observable podcast channels and episodes, keeping a
 * Room-style database between the network and the UI. Directory lists come from one API call. Each
 * is marked with favourite flags from the database and saved back to it. Channel pages are read
 * from the database while the cached row is fresh or the device is offline. Otherwise an RSS
 * download is started, and its result reaches the caller only by being written to the tables that
 * the channel's LiveData already observes. Downloads and favourites are database-only views that
 * are rebuilt on every table change.
 */
package podcast

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.podcast.util.ChannelTracker
import app.podcast.util.DownloadStatus
import app.podcast.util.NetworkHelper
import app.podcast.util.SingletonHolder
import network.AcastApiProvider
import resource.ApiResource
import resource.ApiSuccess
import network.PodcastIndexApiProvider
import com.sylavel.handset.podcast.api.model.AcastEpisode
import com.sylavel.handset.podcast.api.model.AcastRss
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import database.ChannelEntity
import database.DatabaseProvider
import database.DownloadRecord
import com.sylavel.handset.podcast.data.SylaVelPodcastDatabase
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChannelRepository(private val context: Context) {
    /**
     * The companion is given a factory that builds a repository from a Context, so callers go
     * through the holder rather than the constructor.
     */
    companion object : SingletonHolder<ChannelRepository, Context>({ ChannelRepository(it) })

    fun observeChannel(channelId: String, isCacheForced: Boolean) =
            buildChannelLiveData(channelId, isCacheForced)

    /**
     * Emits nothing until the API answers. After a success it re-emits the same response object
     * each time the matching channel rows change, with the favourite flags refreshed in place.
     */
    fun loadDirectory(directory: String, category: String): MediatorLiveData<ApiResource<PodcastIndexResponse>> {
        val fromApi = MediatorLiveData<ApiResource<PodcastIndexResponse>>()

        val apiResponse = fetchCategoryChannels(directory, category)
        fromApi.addSource(apiResponse) { response ->
            fromApi.removeSource(apiResponse)
            if (response is ApiSuccess) {
                val channelIds = ArrayList<String>()
                response.data.categories?.let { categories ->
                    channelIds.addAll(categories.flatMap { it.channels.orEmpty() }.map { it.showId })
                }
                response.data.channels?.let { channels ->
                    channelIds.addAll(channels.map { it.showId }.filterNotNull())
                }
                response.data.featured?.showId?.let { showId ->
                    channelIds.add(showId)
                }

                val favourites = getDatabase().channelDao().observeChannelsById(channelIds)
                fromApi.addSource(favourites) { channelFavouriteItems ->
                    markFavourites(response, channelFavouriteItems)
                    fromApi.value = response
                }
                // Runs once per successful response, at the same moment the favourites observer is
                // attached.
                saveIndexResponse(response.data)
            }

        }
        return fromApi
    }

    fun observeDownloads(): MutableLiveData<ChannelInfo?> {
        val channelInfos = MediatorLiveData<ChannelInfo?>()
        val episodesDownloaded = getDatabase().episodeDao().observeDownloaded()

        channelInfos.removeSource(episodesDownloaded)

        // Each new list of downloaded episodes starts a fresh counter and result list, so results
        // from an earlier list are never mixed in.
        channelInfos.addSource(episodesDownloaded) { downloadedEpisodes ->

            val episodeInfos = ArrayList<PodcastEpisodeInfo>()

            if (downloadedEpisodes.isEmpty()) {
                // With no downloads, the downloads channel is still emitted, with an empty episode
                // list and a count of 0.
                channelInfos.value = createDownloadsChannel(episodeInfos)
            } else {
                var downloadsLoaded = 0
                // Each episode looks up its own channel row only to get the channel title. For
                // three downloads, three lookups run and the value is set only when the third one
                // answers.
                downloadedEpisodes.forEach { episode ->
                    val channel = getDatabase().channelDao().observeChannel(episode.channelId)
                    channelInfos.addSource(channel) { channelEntity ->
                        channelInfos.removeSource(channel)
                        downloadsLoaded++
                        episodeInfos.add(createEpisodeInfo(channelEntity, episode))
                        if (downloadsLoaded == downloadedEpisodes.size) {
                            // Newest downloads first, then by title
                            episodeInfos.sortWith(compareByDescending<PodcastEpisodeInfo> { it.downloadedTime }
                                    .thenBy { it.title })
                            channelInfos.value = createDownloadsChannel(episodeInfos)
                        }
                    }
                }
            }
        }
        return channelInfos
    }

    /**
     * Episodes are left null here because the list shows channel metadata only. The mapping reruns
     * whenever the favourites query emits.
     */
    fun observeFavourites(): LiveData<List<ChannelInfo>> = getDatabase().channelDao().observeFavourites().map {
        it.map { channel ->
            ChannelInfo(
                showId = channel.showId,
                title = channel.title,
                description = channel.description,
                language = channel.language,
                imageUrl = channel.imageUrl,
                copyright = channel.copyright,
                rssUrl = channel.rssUrl,
                episodes = null,
                episodeCount = channel.episodeCount,
                isFavourite = channel.isFavourite,
                rating = channel.rating,
                category = channel.categoryName)
        }
    }

    fun setChannelFavourite(channelInfo: ChannelInfo, isFavourite: Boolean) {
        // Only the showId of the passed ChannelInfo is used, and the observers on that row pick up
        // the change.
        getDatabase().channelDao().setFavourite(channelInfo.showId, isFavourite)
    }

    /**
     * With addStatus at its default of false, the given status is cleared rather than set. Callers
     * must pass true to add it.
     */
    fun updateDownloadStatus(channelId: String, episodeId: String, downloadStatus: DownloadStatus, addStatus: Boolean = false) {
        if (addStatus) {
            getDatabase().episodeDao().setDownloadStatus(channelId, episodeId, downloadStatus.statusValue)
        } else {
            getDatabase().episodeDao().clearDownloadStatus(channelId, episodeId, downloadStatus.statusValue)
        }
    }

    /**
     * A direct DAO read that returns null when no row matches the channel and episode pair.
     */
    fun getEpisode(channelId: String, episodeId: String): DownloadRecord? =
            getDatabase().episodeDao().getEpisode(channelId, episodeId)

    /**
     * A null entity, or a lastFetched of zero or less, counts as stale. Example: a row fetched 59
     * minutes ago gives 3,540,000 ms, which is below 3,600,000, so it is fresh.
     */
    private fun isCacheFresh(entity: ChannelEntity?): Boolean {
        entity?.let {
            // Cached channel data is considered fresh for one hour
            return it.lastFetched > 0 && System.currentTimeMillis() - it.lastFetched < 3600000
        }
        return false
    }

    private fun buildChannelLiveData(channelId: String, isCacheForced: Boolean): MutableLiveData<ChannelInfo?> {
        val channelInfos = MediatorLiveData<ChannelInfo?>()

        // This counter is shared by both branches below and caps RSS reloads. It counts 0 to 4, so
        // four reloads are allowed and the fifth failure emits null.
        var fallbackAttempts = 0
        // A local copy, so clearing it after the first reload lets a later database emission use
        // the cache without changing the caller's argument.
        var forcedCache = isCacheForced

        val channelEntities = getDatabase().channelDao().observeChannel(channelId)
        val episodes = getDatabase().episodeDao().observeEpisodes(channelId)
        channelInfos.addSource(channelEntities) { channelEntity ->
            if (!forcedCache && (channelEntity != null && !channelEntity.isPlaceholder) && isCacheFresh(channelEntity) || !NetworkHelper.isNetworkAvailable(context)) {
                // From here the channel row is read only once, and later updates come through the
                // episode source.
                channelInfos.removeSource(channelEntities)
                channelInfos.addSource(episodes) {
                    // An empty episode table with a fresh channel row still triggers an RSS
                    // reload, which refills the table and fires this observer again.
                    if (!it.isNullOrEmpty()) {
                        // Uses the channel row captured when this branch was entered, not any
                        // newer row.
                        channelInfos.value = createChannelInfo(channelEntity, it)
                    } else {
                        if (fallbackAttempts > 3) {
                            channelInfos.value = null
                        } else {
                            fallbackAttempts++
                            loadRssChannel(channelInfos, channelId)
                        }
                    }
                }
            } else {
                if (fallbackAttempts > 3) {
                    channelInfos.value = null
                } else {
                    // Clearing the flag means the database emission caused by the RSS save can be
                    // served from cache on the next pass.
                    forcedCache = false
                    fallbackAttempts++
                    loadRssChannel(channelInfos, channelId)
                }
            }
        }
        return channelInfos
    }

    private fun loadRssChannel(channelInfos: MediatorLiveData<ChannelInfo?>, shortName: String) {
        // A synchronous DAO read. If the channel row or its rssUrl is missing, no request is made
        // and nothing is emitted.
        getDatabase().channelDao().getChannel(shortName)?.let { channel ->
            channel.rssUrl?.let {

                val rssUrl = ChannelTracker.AudioAnalytics.secureUrl(it)

                // Retrofit on Android delivers these callbacks on the main thread, so setting the
                // value directly is allowed.
                AcastApiProvider.get(context).let { api ->
                    api.getRssFeed(rssUrl).enqueue(object : Callback<AcastRss> {
                        override fun onFailure(call: Call<AcastRss>, t: Throwable) {
                            channelInfos.value = null
                        }

                        override fun onResponse(call: Call<AcastRss>, response: Response<AcastRss>) {
                            if (response.isSuccessful) {
                                // A success does not set a value here. The saved rows reach
                                // channelInfos through the database sources in
                                // buildChannelLiveData.
                                saveChannelFromRss(shortName, rssUrl, response.body())
                            } else {
                                channelInfos.value = null
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Returns null when the channel row is null, even if episode records exist.
     */
    private fun createChannelInfo(channelEntity: ChannelEntity?, downloadRecords: List<DownloadRecord>?): ChannelInfo? {
        val episodes = ArrayList<PodcastEpisodeInfo>()

        downloadRecords?.forEach { item ->
            val episode = PodcastEpisodeInfo(item.channelId,
                    item.episodeId,
                    item.downloadUrl,
                    item.imageUrl,
                    item.title,
                    item.subTitle,
                    item.description,
                    item.releaseDate,
                    item.duration,
                    item.isExplicit,
                    DownloadStatus.fromStatusValue(item.downloadStatus),
                    item.downloadId,
                    item.downloadedTime,
                    item.episodeType).apply {
                channelTitle = channelEntity?.title
            }

            episodes.add(episode)
        }

        val episodeCount = episodes.size
        if (episodeCount > 1) {
            // Sorted newest first by publish date, whatever order the DAO returned.
            episodes.sortWith(compareByDescending { it.publishDate })
        }
        return channelEntity?.let {
            ChannelInfo(
                    showId = it.showId,
                    title = it.title,
                    description = it.description,
                    language = it.language,
                    imageUrl = it.imageUrl,
                    copyright = it.copyright,
                    rssUrl = it.rssUrl,
                    episodes = episodes,
                    isFavourite = it.isFavourite,
                    rating = it.rating
            )
        }
    }

    /**
     * A synthetic channel. The same fixed id is used as showId and rssUrl so it cannot be confused
     * with a fetched feed.
     */
    private fun createDownloadsChannel(episodeInfos: ArrayList<PodcastEpisodeInfo>) =
            ChannelInfo(
                    showId = "DOWNLOADS_CHANNEL",
                    title = "Downloads",
                    description = null,
                    language = null,
                    imageUrl = null,
                    copyright = null,
                    rssUrl = "DOWNLOADS_CHANNEL",
                    episodes = episodeInfos,
                    episodeCount = episodeInfos.size,
                    isFavourite = false,
                    rating = null)

    /**
     * Maps one stored record field by field, the same way createChannelInfo does, and adds the
     * channel title when a row was found.
     */
    private fun createEpisodeInfo(channelEntity: ChannelEntity?, downloadRecord: DownloadRecord): PodcastEpisodeInfo {
        return PodcastEpisodeInfo(downloadRecord.channelId,
                downloadRecord.episodeId,
                downloadRecord.downloadUrl,
                downloadRecord.imageUrl,
                downloadRecord.title,
                downloadRecord.subTitle,
                downloadRecord.description,
                downloadRecord.releaseDate,
                downloadRecord.duration,
                downloadRecord.isExplicit,
                DownloadStatus.fromStatusValue(downloadRecord.downloadStatus),
                downloadRecord.downloadId,
                downloadRecord.downloadedTime,
                downloadRecord.episodeType).apply {
            channelTitle = channelEntity?.title
        }
    }

    private fun fetchCategoryChannels(directory: String, category: String): LiveData<ApiResource<PodcastIndexResponse>> {
        val apiResults = MutableLiveData<ApiResource<PodcastIndexResponse>>()

        // The forced-cache flag is cleared as soon as it is read, so it affects only this one
        // request and the next call reverts to normal caching.
        var forcedCacheState = CacheSettings.isCacheForced(context)
        if (forcedCacheState) {
            // Toggle it once
            CacheSettings.setCacheForced(context, !forcedCacheState)
        }
        val cacheControl = NetworkHelper.getCacheControl(context, forcedCacheState)
        val api = PodcastIndexApiProvider.get(context)
        val apiKey = CacheSettings.apiKey(context)

        // Both outcomes are wrapped in ApiResource, so the caller sees a single LiveData value per
        // request.
        api.getChannelsForCategory(apiKey, directory, category, cacheControl).enqueue(object : Callback<PodcastIndexResponse> {
            override fun onFailure(call: Call<PodcastIndexResponse>, t: Throwable) {
                apiResults.value = ApiResource.error(t)
            }

            override fun onResponse(call: Call<PodcastIndexResponse>, response: Response<PodcastIndexResponse>) {
                apiResults.value = ApiResource.fromResponse(response)
            }
        })
        return apiResults
    }

    private fun saveIndexResponse(indexResponse: PodcastIndexResponse) {
        getDatabase().channelDao().insertIndex(indexResponse)
    }

    private fun saveChannelFromRss(channelId: String, rssUrl: String?, rssResponse: AcastRss?) {
        val channelDao = getDatabase().channelDao()
        val episodeDao = getDatabase().episodeDao()
        // A null body, or a feed without a channel element, writes nothing.
        rssResponse?.acastChannel?.let { channel ->

            val imageUrl = channel.acastImage?.url
            if (rssUrl != null) {
                val channelEntity = ChannelEntity(channelId,
                        channel.title,
                        channel.description,
                        channel.language,
                        imageUrl,
                        channel.copyright,
                        rssUrl,
                        0,
                        false,
                        channel.categoryList?.firstOrNull()?.text)

                // Every episode takes the channel-level image URL, not an image of its own.
                val episodeRecords = rssResponse.acastChannel.episodes.map {
                    toEpisodeEntity(channelId, it, imageUrl)
                }

                // Channel and episodes are written in one transaction, so observers never see a
                // channel row without its episodes or the reverse.
                getDatabase().runInTransaction {
                    channelDao.insertChannel(channelEntity)
                    episodeDao.insertAll(*episodeRecords.toTypedArray())
                }
            }
        }
    }

    private fun getDatabase(): SylaVelPodcastDatabase = DatabaseProvider.get(context)

    private fun markFavourites(response: ApiSuccess<PodcastIndexResponse>, list: List<ChannelEntity>) {
        // Mutates the response objects in place. Any channel without a matching stored row is set
        // to not favourite.
        response.data.categories?.forEach {
            it.channels.orEmpty().forEach { channel ->
                channel.isFavourite = list.firstOrNull { item -> item.showId == channel.showId }?.isFavourite ?: false
            }
        }
        response.data.channels?.forEach {
            it.isFavourite = list.firstOrNull { item -> item.showId == it.showId }?.isFavourite ?: false
        }
        response.data.featured?.apply {
            // Compares against the featured channel's own showId, read again through
            // response.data.
            isFavourite = list.firstOrNull { item -> item.showId == response.data.featured?.showId }?.isFavourite ?: false
        }
    }

    private fun toEpisodeEntity(channelId: String, episode: AcastEpisode, channelImageUrl: String?): DownloadRecord {
        return DownloadRecord(channelId,
                episode.episodeId!!,
                episode.acastEnclosure.url,
                channelImageUrl,
                episode.title,
                episode.subTitle,
                episode.description,
                episode.publishDate,
                isExplicit(episode.explicit),
                episode.duration,
                DownloadStatus.NOT_DOWNLOADED.statusValue,
                0,
                0,
                episode.episodeType)
    }

    private fun isExplicit(explicit: String?): Boolean {
        // Case-insensitive: "Yes" and "YES" give true. Null, "no" or "clean" give false.
        return explicit != null && explicit.equals("yes", ignoreCase = true)
    }
}
