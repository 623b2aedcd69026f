/*
 * Pages through saved articles: articles follows startIndex through switchMap, so assigning a new
 * index asks the feed loader for that page. The saved and read article ids and the more-pages flag
 * come straight from the article preferences and the loader.
 */
package app.sports.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import app.prefs.ArticlePrefs
import wd.Resource
import com.sylavel.api.content.model.AbstractContent
import feed.FeedLoader

class SavedArticlesViewModel(repo: FeedLoader) : ViewModel() {

    private val pageSize = 6

    val startIndex = MutableLiveData<Int>()
    val articles: LiveData<List<Resource<AbstractContent>>>
    val savedArticleIds: LiveData<List<String>>
    val readArticleIds: LiveData<List<String>>
    val hasMore: LiveData<Boolean>

    init {
        startIndex.value = 0
        // Each new startIndex switches articles to the six items from that index, starting at 0.
        articles = startIndex.switchMap { startIndex.value?.let { repo.loadPage(it, pageSize) } }

        val prefs = ArticlePrefs
        savedArticleIds = prefs.getSavedArticleIds()
        readArticleIds = prefs.readArticleIds
        hasMore = repo.hasMore
    }
}
