/*
 * Tells PodcastAnalyticsEvent whether it carries a page view or another event.
 */
package com.sylavel.handset.podcast.model

enum class AnalyticsEventType {
    PAGE_VIEW,
    EVENT
}
