/*
 * Callbacks for a refresh request and for a tapped news story.
 */
package app.article.rows

import com.sylavel.api.content.model.NewsStory

// Listeners
interface ItemEventListener {
    fun onRefresh()

    fun onStoryClicked(item : NewsStory)
}
