package state;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pdf.render.ArticleInfo;

/** Keeps the last library search results across screen recreation. */
public class AppState {
    private static final AppState instance = new AppState();
    private List<ArticleInfo> searchResults = new ArrayList<>();

    public static AppState getInstance() {
        return instance;
    }

    public List<ArticleInfo> getSearchResults() {
        return searchResults;
    }

    public void setSearchResults(List<ArticleInfo> results) {
        searchResults = results == null ? new ArrayList<>() : results;
    }

    /** Large screens save the reader's page number, small ones its display index. */
    public static boolean usesPageNumber(Context context) {
        return app.herald.LayoutManager.isLargeScreen(context);
    }
}
