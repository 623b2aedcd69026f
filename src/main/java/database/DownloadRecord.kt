package database

/**
 * A row of the Episode table: one episode of a channel with its download state (app.podcast.util.DownloadStatus
 * values). downloadId is not stored.
 */
class DownloadRecord(
    val channelId: String,
    val episodeId: String,
    val downloadUrl: String?,
    val imageUrl: String?,
    val title: String?,
    val subTitle: String?,
    val description: String?,
    val releaseDate: Long?,
    val isExplicit: Boolean?,
    val duration: Long?,
    val downloadStatus: Int,
    val downloadId: Long,
    val downloadedTime: Long,
    val episodeType: String?
)
