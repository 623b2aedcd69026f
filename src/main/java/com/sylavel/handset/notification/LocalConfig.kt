package com.sylavel.handset.notification

import android.content.Context
import com.dorvinor.newspaper.cairnspost.R

/**
 * The push topics that ship with the app (res/values notification_* arrays, one entry a topic, in group order).
 */
object LocalConfig {

    @JvmStatic
    fun getNotificationItems(context: Context): List<NotificationItem> {
        val res = context.resources
        val names = res.getStringArray(R.array.notification_names)
        val keys = res.getStringArray(R.array.notification_keys)
        val groups = res.getIntArray(R.array.notification_groups)
        val versions = res.getIntArray(R.array.notification_versions)
        val hidden = res.getIntArray(R.array.notification_hidden)
        return names.indices.map { i ->
            NotificationItem(names[i], keys[i], groups[i], versions[i], hidden[i] != 0)
        }
    }

    /** True when a topic came in with a config version newer than the one the device last applied. */
    @JvmStatic
    fun notificationNeedsMigration(context: Context, version: Int): Boolean =
        getNotificationItems(context).any { it.migrationVersion > version }
}
