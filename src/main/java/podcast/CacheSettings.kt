package podcast

import android.content.Context
import com.sylavel.handset.podcast.R

/**
 * The podcast directory's settings: its API key and a one-shot flag that makes the next directory load
 * revalidate its cached copy.
 */
object CacheSettings {
    private const val PREFERENCES = "podcast_cache_settings"
    private const val KEY_CACHE_FORCED = "cache_forced"

    fun isCacheForced(context: Context): Boolean =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_CACHE_FORCED, false)

    fun setCacheForced(context: Context, forced: Boolean) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_CACHE_FORCED, forced).apply()
    }

    fun apiKey(context: Context): String = context.getString(R.string.podcast_api_key)
}
