package navigation

import com.sylavel.handset.podcast.api.model.Category
import com.sylavel.handset.podcast.model.ChannelInfo

/**
 * What the podcast screens ask of their host: open a channel or a category, follow or unfollow a channel.
 */
interface PodcastIndexParent {
    fun onChannelSelected(channelInfo: ChannelInfo)

    fun onChannelSaveChanged(channelInfo: ChannelInfo, isSaved: Boolean)

    fun onCategorySelected(category: Category)
}
