/*
 * Maps stored integer download states to enum values and flags the completed state.
 */
package app.podcast.util

enum class DownloadStatus(val statusValue: Int) {

    NOT_DOWNLOADED(0),
    DOWNLOADING(1),
    DOWNLOADED(2);

    companion object {
        /**
         * Null or unknown numbers fall back to NOT_DOWNLOADED: for example 2 gives DOWNLOADED,
         * while 7 or null give NOT_DOWNLOADED.
         */
        fun fromStatusValue(value: Int?): DownloadStatus {
            return DownloadStatus.values().firstOrNull {
                value != null && it.statusValue == value
            } ?: NOT_DOWNLOADED
        }
    }

    val isCompleted: Boolean
        get() {
            return statusValue == DOWNLOADED.statusValue
        }
}
