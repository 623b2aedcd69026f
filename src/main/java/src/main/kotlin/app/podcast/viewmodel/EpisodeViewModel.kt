/*
 * Keeps episode ids across configuration changes. The current id is write-once per instance, so
 * later setCurrentEpisodeIdIfAbsent calls are ignored.
 */
package app.podcast.viewmodel

import androidx.lifecycle.ViewModel

class EpisodeViewModel : ViewModel() {

    var pendingPair: Pair<String?, String?>? = null

    var previousEpisodeId: String? = null

    private var currentEpisodeId: String? = null

    fun setCurrentEpisodeIdIfAbsent(episodeId: String?) {
        if (currentEpisodeId == null) currentEpisodeId = episodeId
    }

    fun getCurrentEpisodeId() = currentEpisodeId
}
