package app.podcast.util

/**
 * Represents a playback state.
 */
enum class PlaybackState {
    PLAYING,
    BUFFERING,
    PAUSED,
    STOPPED,
    /**
     * ERROR is a state of its own, distinct from STOPPED.
     */
    ERROR
}
