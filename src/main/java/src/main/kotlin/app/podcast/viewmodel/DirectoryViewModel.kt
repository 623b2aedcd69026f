/*
 * Holds LiveData for a podcast directory listing and for the favourite channels. Each load call
 * replaces that LiveData with a new ChannelRepository query. Both fields start null, so callers
 * must observe them only after calling the matching load method, and re-observe after a reload.
 */
package app.podcast.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import com.sylavel.handset.podcast.model.ChannelInfo
import podcast.ChannelRepository
import resource.ApiResource

class DirectoryViewModel(application: Application) : AndroidViewModel(application) {

    val loadingTrigger = MutableLiveData<Boolean>()

    var loading = false
        private set

    var directoryResponse: LiveData<ApiResource<PodcastIndexResponse>>? = null
        private set

    var channels: LiveData<List<ChannelInfo>>? = null
        private set

    fun loadDirectory(directory: String, category: String) {
        if (!loading) {
            directoryResponse =
                ChannelRepository(getApplication()).loadDirectory(directory, category)
        }
    }

    fun loadChannels() {
        if (!loading) {
            channels = ChannelRepository(getApplication()).observeFavourites()
        }
    }

}
