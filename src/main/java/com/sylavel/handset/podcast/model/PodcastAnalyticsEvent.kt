package com.sylavel.handset.podcast.model

/**
 * An analytics page view or event posted on the EventBus; PodcastActivity and PodcastService send it on.
 */
class PodcastAnalyticsEvent(
    eventName: AnalyticsEventType,
    val pageName: String?,
    data: Map<String, String?>?
) {
    val type: AnalyticsEventType = eventName

    @Suppress("UNCHECKED_CAST")
    val keyValueData: Map<String, String>? = data?.filterValues { it != null } as Map<String, String>?
}
