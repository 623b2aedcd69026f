package app.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.dorvinor.newspaper.cairnspost.R;
import com.sylavel.api.content.model.NewsStory;

import app.prefs.AppPrefs;
import app.prefs.AppUtils;
import prefs.StoryImageLoader;

/**
 * The menu of a long-pressed story in a section or in the saved articles: it shares the story under the
 * section it was pressed in, and saves it or removes it from the saved articles.
 */
public class ArticleMenuDialog {

    private final Context context;
    private final NewsStory story;
    private final String section;

    public ArticleMenuDialog(Context context, NewsStory story, String section) {
        this.context = context;
        this.story = story;
        this.section = section;
    }

    public void show() {
        String id = story.getId().getValue();
        boolean isSaved = AppPrefs.getSavedArticleIds(context).contains(id);
        new AlertDialog.Builder(context)
                .setTitle(story.getTitle())
                .setItems(new CharSequence[]{context.getString(R.string.article_menu_share),
                                context.getString(isSaved ? R.string.article_menu_unsave : R.string.article_menu_save)},
                        (dialog, which) -> {
                            if (which == 0) {
                                AppUtils.shareStory(context, section, story);
                                return;
                            }
                            StoryImageLoader.toggleSaved(context, id);
                        })
                .show();
    }
}
