package database

import android.content.Context
import androidx.room.Room
import com.sylavel.handset.podcast.data.SylaVelPodcastDatabase

/**
 * The one podcast database of the process. The repository reads single rows on the caller's thread, so
 * main-thread queries are allowed.
 */
object DatabaseProvider {
    private const val NAME = "sylavel_podcasts.db"

    @Volatile
    private var instance: SylaVelPodcastDatabase? = null

    @JvmStatic
    fun get(context: Context): SylaVelPodcastDatabase =
        instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, SylaVelPodcastDatabase::class.java, NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
                .also { instance = it }
        }
}
