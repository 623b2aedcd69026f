/*
 * Maps one search hit from a JSON object to a SearchResult by reading the "@pnum", "@eid", "@name"
 * and "#text" keys. Missing keys give 0 or empty strings, and an exception such as a null root
 * object is reported while the result is still returned.
 */
package com.sollario.reader_sdk.component.parser.content;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.SearchResult;
import com.sollario.reader_sdk.component.parser.BasicParser;

public class SearchResultParser extends BasicParser<SearchResult>
{
    private final static String TAG = SearchResultParser.class.getSimpleName();
    
    @Override
    public SearchResult parse(Object input)
    {
        super.parse(input);
        
        try
        {
            mResult = new SearchResult();
            mResult.setPageNum(mRootJson.optInt("@pnum"));
            mResult.setId(mRootJson.optString("@eid"));
            mResult.setDisplayName(mRootJson.optString("@name"));
            mResult.setText(mRootJson.optString("#text"));
        }
        catch(Exception e)
        {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        
        return mResult;
    }
}
