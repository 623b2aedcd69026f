/*
 * Parses a JSON object or array into a list by passing each element, through the parser manager,
 * to the item parser given at construction. The base parse sorts the input first, and this class
 * then creates mResult and adds each non-null item result in order. Elements that are not JSON
 * objects, or that parse to null, are dropped. Errors are reported per item, so one bad element
 * does not stop the rest.
 */
package com.sollario.reader_sdk.component.parser;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListParser<T> extends BasicParser<List<T>> {
    private static final String TAG = "ListParser";

    private IParser<T> mItemParser;

    public ListParser(IParser<T> itemParser) {
        super();
        mItemParser = itemParser;
    }

    /**
     * Needs mResult to exist already and appends in call order, so dropped items leave gaps in
     * positions but not in the list; for example, valid items at positions 0 and 2 end up at list
     * indexes 0 and 1.
     */
    private void parseItem(Object item, int position) { // Pass optional position argument
        try
        {
            if (item instanceof JSONObject) {
                Object obj = getParserManager().parse(mItemParser, (JSONObject) item, position, null);
                if (obj != null) {
                    mResult.add((T) obj);
                }
            }
        }
        catch(Exception e)
        {
            ContentException innerException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            innerException.setInternalException(e);
            ReaderManager.getInstance().reportError(innerException);
        }
    }

    @Override
    public List<T> parse(Object value) {
        // Uses the one-argument base parse, that is position -1; an XML string leaves both roots
        // null, so neither branch runs and null is returned.
        super.parse(value);
        try
        {
            if (mRootJson != null) {
                int length = mRootJson.length();
                mResult = new ArrayList<T>(length);
                // One item per key, indexed in key order
                int i = 0;
                Iterator<String> iterator = mRootJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    parseItem(mRootJson.opt(key), i++);
                }
            } else if (mRootArray != null) {
                int length = mRootArray.length();
                mResult = new ArrayList<T>(length);
                for (int i=0; i<length; i++) {
                    parseItem(mRootArray.opt(i), i);
                }
            }
        }
        catch(Exception e)
        {
            ContentException innerException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            innerException.setInternalException(e);
            ReaderManager.getInstance().reportError(innerException);
        }
        return mResult;
    }
}
