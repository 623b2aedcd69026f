/*
 * Lifecycle observer that marks an article as read only if its owner stays past ON_CREATE for a
 * delay before the next ON_PAUSE. On create it posts a task that sets the visible flag after
 * delayMillis. On pause it stores the id when the flag is set and cancels the task if it is still
 * pending.
 */
package com.sylavel.handset.utils

import android.os.Handler
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.sylavel.api.config.RemoteConfig
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.config.AppConfig

import app.prefs.AppPrefs

class ReadArticleHandler(
    private val readArticleSlug: String,
    private val articleId: String
) : LifecycleObserver {

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the task runs on that
     * thread.
     */
    private val handler = Handler()
    private var articleVisible = false

    private var delayMillis = 2000L

    private val tag = "ReadArticleHandler"

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initialize() {
        try {
            val rc = RemoteConfig
                .getInstance(BaseApplication.getAppContext())
            // Zero or negative config values keep the 2000 ms default, and a config failure is
            // logged and also keeps it.
            rc.get(AppConfig::class.java).readArticleDelay.let {
                if (it > 0) {
                    delayMillis = it
                }
            }
        } catch (e: Exception) {
            Log.e(tag, "Could not load config", e)
        }

        handler.postDelayed(markReadTask, delayMillis)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun recordArticleRead() {
        if (articleVisible) {
            // When the stored id list is null, the comparison with false fails, so nothing is
            // recorded.
            if (AppPrefs.getReadArticleIds(BaseApplication.getAppContext())
                    ?.contains(articleId) == false
            ) {
                AppPrefs.addReadArticleId(BaseApplication.getAppContext(), articleId)
            }
        }
        handler.removeCallbacks(markReadTask)
    }

    /**
     * This property is initialized during construction, before any lifecycle callback can post or
     * remove it.
     */
    private val markReadTask: Runnable = Runnable { articleVisible = true }
}
