package com.sylavel.handset.notification

/**
 * One push topic of the notification settings: its name on screen, its Marketing Cloud tag (key), the group it is
 * listed under, the config version that brought it in, and whether it is off by default (hidden).
 */
data class NotificationItem(
    val name: String,
    val key: String,
    val group: Int,
    val migrationVersion: Int,
    val hide: Boolean
)
