package com.sollario.reader_sdk.component.object.content;

import java.util.List;

/**
 * The hits of an edition search, in the order the search service gives them.
 */
public class SearchResults {
    public List<SearchResult> results;

    public List<SearchResult> getResults() {
        return results;
    }
}
