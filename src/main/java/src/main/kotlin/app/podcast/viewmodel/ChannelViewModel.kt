/*
 * Exposes one channel's info as LiveData that is re-fetched from ChannelRepository whenever
 * refreshTrigger is set, and tracks which episode is selected or playing. The id DOWNLOADS_CHANNEL
 * selects the downloads feed instead of a regular channel.
 */
package app.podcast.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import podcast.ChannelRepository

class ChannelViewModel(application: Application, val channelId: String) :
    AndroidViewModel(application) {

    private val refreshTrigger = MutableLiveData(false)

    /**
     * switchMap fetches once with false, then again on each refresh(), which passes true on to
     * observeChannel. Each refresh re-fetches even though the value stays true, because every
     * setValue notifies observers.
     */
    var channelInfo: LiveData<ChannelInfo?> = refreshTrigger.switchMap {
        fetchChannel(application, channelId)
    }
        private set

    var selectedEpisode: PodcastEpisodeInfo? = null

    fun refresh() {
        refreshTrigger.value = true
    }

    private fun updatePlayingEpisode(index: Int?) {
        channelInfo.value?.updateCurrentlyPlayingEpisodeByIndex(index)
    }

    /**
     * Nothing changes until channelInfo holds a value; a null id passes a null index.
     */
    fun selectEpisodeById(id: String?) {
        if (id == null) {
            updatePlayingEpisode(null)
        } else {
            updatePlayingEpisode(channelInfo.value?.findEpisodeIndexByEpisodeId(id)?.toInt())
        }
    }

    private fun fetchChannel(context: Context, id: String): LiveData<ChannelInfo?> {
        val channel = if ("DOWNLOADS_CHANNEL" == id) {
            ChannelRepository(context).observeDownloads()
        } else {
            ChannelRepository(context).observeChannel(id, refreshTrigger.value ?: false)
        }
        return channel
    }
}
