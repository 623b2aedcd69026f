package com.sollario.reader_sdk.component.parser.content;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.SearchResult;
import com.sollario.reader_sdk.component.object.content.SearchResults;
import com.sollario.reader_sdk.component.parser.BasicParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a SearchResults from a response shaped as search, then results, then a result array; each
 * array element is handed to SearchResultParser.
 */
public class SearchResultsParser extends BasicParser<SearchResults>
{
    private static final String TAG = "SearchResultsParser";

    /* Public Parser Methods */
    /**
     * Parses the search response into a SearchResults object
     * @param data The data we are looking to parse
     * @return The parsed search results
     */
    @Override
    public SearchResults parse(Object data)
    {
        super.parse(data);

        try
        {
            //Create empty result
            mResult = new SearchResults();

            //Drill into response object
            JSONObject searchObj = mRootJson.optJSONObject("search");
            if (searchObj != null)
            {
                //Grab results container
                JSONObject resultsObj = searchObj.optJSONObject("results");
                if (resultsObj != null)
                {
                    //Grab individual results
                    JSONArray resultArray = resultsObj.optJSONArray("result");
                    if (resultArray != null)
                    {
                        int resultCount = resultArray.length();
                        mResult.results = new ArrayList<>(resultCount);

                        //Loop through and process each returned result
                        Object parsedResult;
                        JSONObject resultObj;
                        for (int i = 0; i < resultCount; i++)
                        {
                            //Grab Json Object
                            resultObj = resultArray.optJSONObject(i);

                            //Parse it and add it to collection, provided it is a SearchResult
                            parsedResult = getParserManager().parse(new SearchResultParser(), resultObj, null);
                            // Elements that do not parse to a SearchResult are skipped, so the
                            // list can be shorter than resultCount.
                            if (parsedResult instanceof SearchResult)
                            {
                                mResult.results.add((SearchResult) parsedResult);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Errors are reported, not thrown; whatever was collected before the failure is still
            // returned.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return mResult;
    }

}
