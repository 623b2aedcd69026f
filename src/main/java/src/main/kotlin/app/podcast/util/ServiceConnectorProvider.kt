/*
 * Exposes a possibly absent PodcastServiceConnector to whoever implements it.
 */
package app.podcast.util

import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector

interface ServiceConnectorProvider {
    val serviceConnector: PodcastServiceConnector?
}
