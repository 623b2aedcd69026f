package app.prefs

import androidx.lifecycle.LiveData
import com.sylavel.handset.BaseApplication

/**
 * The saved-articles screen's view of AppPrefs: the ids of the saved articles (a story no longer
 * among them leaves the list) and of the articles read (their rows are marked read).
 */
object ArticlePrefs {

    fun getSavedArticleIds(): LiveData<List<String>> = AppPrefs.getSavedArticlesLiveData(BaseApplication.getAppContext())

    val readArticleIds: LiveData<List<String>>
        get() = AppPrefs.getReadArticlesLiveData(BaseApplication.getAppContext())
}
