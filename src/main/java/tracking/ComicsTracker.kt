package tracking

/**
 * Reports the comic strip on screen to the page tracker that the app set when it opened the comics.
 */
object ComicsTracker {
    /** Takes the name of the strip on screen. */
    fun interface PageTracker {
        fun track(screen: String)
    }

    private var pageTracker: PageTracker? = null

    @JvmStatic
    fun setPageTracker(tracker: PageTracker?) {
        pageTracker = tracker
    }

    @JvmStatic
    fun trackComics(title: String?) {
        title?.let { pageTracker?.track(it) }
    }

    @JvmStatic
    fun clear() {
        pageTracker = null
    }
}
