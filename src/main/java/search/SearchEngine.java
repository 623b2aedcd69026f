package search;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import events.SearchEvent;

/**
 * Searches the downloaded issues: posts the query to the e-paper service, which answers with a
 * SEARCH_LIBRARY_RESULT event.
 */
public class SearchEngine {
    public SearchEngine(Context context) {
    }

    public void search(String query) {
        EventBus.getDefault().post(new SearchEvent(SearchEvent.EventType.SEARCH_LIBRARY, query));
    }
}
