/*
 * Parses a JSON object into a map from its keys to values built by the item parser through the
 * parser manager. The entry under "default" is parsed first and, if it yields a value, is both
 * stored and handed to the item parser with setDefault before any other key is parsed, so it
 * applies to all later entries and stays set on that item parser afterwards. Every other key whose
 * value is a JSON object that parses to non-null is stored under the same key.
 */
package com.sollario.reader_sdk.component.parser;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class MapParser<V> extends BasicParser<Map<String, V>> {
    private static final String TAG = "MapParser";

    private IParser<V> mItemParser;

    public MapParser(IParser<V> itemParser) {
        super();
        mItemParser = itemParser;
    }

    @Override
    public Map<String, V> parse(Object value) {
        super.parse(value);
        try
        {
            IParserManager parserManager = getParserManager();
            // Requires an object root: array or XML input leaves mRootJson null, so this line
            // throws, the error is reported and null is returned.
            int length = mRootJson.length();
            mResult = new HashMap<String, V>(length);
            String defaultKey = "default";
            JSONObject def = mRootJson.optJSONObject(defaultKey);
            if (def != null) {
                // Uses the manager's parse overload without a position, unlike ListParser, which
                // passes the element index.
                V obj = parserManager.parse(mItemParser, def, null);
                if (obj != null) {
                    mResult.put(defaultKey, obj); //default
                    mItemParser.setDefault(obj);
                }
            }
                Iterator<String> iterator = mRootJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Matched exactly, so only the "default" key handled above is skipped and not
                    // stored twice.
                    if (defaultKey.equals(key)) {
                        continue;
                    }
                    Object item = mRootJson.opt(key);
                    if (item instanceof JSONObject) {
                        V obj = parserManager.parse(mItemParser, (JSONObject)item, null);
                        if (obj != null) {
                            mResult.put(key, obj);
                        }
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

    @Override
    public void setDefault(Map<String, V> def) {
        // Defaults for the whole map are not used
    }
}
