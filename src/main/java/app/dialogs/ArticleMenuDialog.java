package app.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.dorvinor.newspaper.cairnspost.R;
import com.sylavel.api.content.model.NewsStory;

import app.prefs.AppUtils;

/**
 * The menu of a long-pressed story in a section or in the saved articles: it shares the story under the
 * section it was pressed in.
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
        new AlertDialog.Builder(context)
                .setTitle(story.getTitle())
                .setItems(new CharSequence[]{context.getString(R.string.article_menu_share)},
                        (dialog, which) -> AppUtils.shareStory(context, section, story))
                .show();
    }
}
