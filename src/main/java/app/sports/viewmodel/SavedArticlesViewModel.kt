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

    val pageNumber = MutableLiveData<Int>()
    val articles: LiveData<List<Resource<AbstractContent>>>
    val categories: LiveData<List<String>>
    val tags: LiveData<List<String>>
    val empty: LiveData<Boolean>

    init {
        pageNumber.value = 0
        // Each new pageNumber switches articles to that page, six items per page, starting at page
        // 0.
        articles = pageNumber.switchMap { pageNumber.value?.let { repo.loadPage(it, pageSize) } }

        val prefs = ArticlePrefs
        categories = prefs.getCategories()
        tags = prefs.tags
        empty = repo.hasMore
    }
}
