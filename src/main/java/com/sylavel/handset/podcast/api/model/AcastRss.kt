/*
 * Plain holders for a parsed RSS feed: an optional channel with its text fields, image url,
 * category texts and episode list, which unlike the other fields cannot be null.
 */
package com.sylavel.handset.podcast.api.model

/**
 * A channel's RSS feed (`<rss><channel>…<item>…</item></channel></rss>`), read by network.RssConverterFactory.
 */
class AcastRss(val acastChannel: AcastChannel?)

class AcastChannel(
    val title: String?,
    val description: String?,
    val language: String?,
    val copyright: String?,
    val acastImage: AcastImage?,
    val categoryList: List<AcastCategory>?,
    val episodes: List<AcastEpisode>
)

class AcastImage(val url: String?)

class AcastCategory(val text: String?)

class AcastEnclosure(val url: String?)
