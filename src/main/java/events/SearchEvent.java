package events;

import java.util.List;

import pdf.render.ArticleInfo;

/** A library search request (with its query), its results, or a newsstand refresh. */
public class SearchEvent {
    public enum EventType {SEARCH_LIBRARY, SEARCH_LIBRARY_RESULT, RRESH_DATA_NEW_STAND}

    public final EventType type;
    public String query;
    public List<ArticleInfo> results;

    public SearchEvent(EventType type) {
        this.type = type;
    }

    public SearchEvent(EventType type, String query) {
        this.type = type;
        this.query = query;
    }

    public SearchEvent(EventType type, List<ArticleInfo> results) {
        this.type = type;
        this.results = results;
    }
}
