/*
 * Process-wide singleton that holds the latest article list, plus a static check that treats large
 * and extra-large screen layouts as large.
 */
package app.herald;

import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

import model.Article;

/** The reader's screen class and its current search results. */
public class LayoutManager {
    private static final LayoutManager instance = new LayoutManager();
    private List<Article> items = new ArrayList<>();

    public static LayoutManager getInstance() {
        return instance;
    }

    public void setItems(List<Article> items) {
        // Null becomes an empty list, so getItems never returns null. A non-null list is kept by
        // reference and is not copied.
        this.items = items == null ? new ArrayList<>() : items;
    }

    public List<Article> getItems() {
        return items;
    }

    public static boolean isLargeScreen(Context context) {
        int size = ScreenLayout.getScreenLayoutSize(context);
        return size == Configuration.SCREENLAYOUT_SIZE_LARGE || size == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
}
