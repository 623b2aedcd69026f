/*
 * Gives a ViewModelProvider a SavedArticlesViewModel bound to the given FeedLoader, returned
 * through an unchecked cast whatever class is requested.
 */
package app.sports.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import feed.FeedLoader

class SavedArticlesViewModelFactory(private val repo: FeedLoader) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) = SavedArticlesViewModel(repo) as T
}
