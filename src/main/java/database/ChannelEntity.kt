package database

/**
 * A row of the Channel table. A placeholder row comes from the directory and holds no episodes yet; a row
 * written from the channel's RSS feed is whole and carries the time it was fetched.
 */
class ChannelEntity(
    val showId: String,
    val title: String?,
    val description: String?,
    val language: String?,
    val imageUrl: String?,
    val copyright: String?,
    val rssUrl: String?,
    val episodeCount: Int,
    val isFavourite: Boolean,
    val categoryName: String?,
    val rating: String? = null,
    val lastFetched: Long = System.currentTimeMillis(),
    val isPlaceholder: Boolean = false
)
