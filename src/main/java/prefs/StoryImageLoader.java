package prefs;

import android.content.Context;
import android.widget.ImageView;

import com.sylavel.api.content.model.NewsStory;

import java.util.List;

import app.prefs.AppPrefs;

/**
 * Binds an article screen's save button to a story: selected while the story's id is among the saved
 * articles (AppPrefs), and a tap saves or unsaves it.
 */
public final class StoryImageLoader {

    private StoryImageLoader() {}

    public static void load(NewsStory story, ImageView button) {
        String id = story.getId().getValue();
        Context context = button.getContext().getApplicationContext();
        button.setSelected(AppPrefs.getSavedArticleIds(context).contains(id));
        button.setOnClickListener(v -> v.setSelected(toggleSaved(context, id)));
    }

    /** Saves the story's id among the saved articles, or removes it if it is there; true when it is saved now. */
    public static boolean toggleSaved(Context context, String id) {
        List<String> ids = AppPrefs.getSavedArticleIds(context);
        if (!ids.remove(id)) {
            ids.add(id);
        }
        AppPrefs.saveSavedArticleIds(context, ids);
        return ids.contains(id);
    }

    /** The section slug is not part of the saved state. */
    public static void load(NewsStory story, ImageView button, String slug) {
        load(story, button);
    }
}
