/*
 * Base for parsers that turn a JSON object, a JSON array or a string into a result of type T. The
 * constructor fetches the shared managers from the ReaderManager singleton. parse(value, position)
 * resets the shared fields and sorts the input into mRootJson, mRootArray or mXmlString.
 * Subclasses call it first and then read those fields to build mResult. Failures are wrapped in a
 * ContentException and reported, not thrown, and since the fields are reset on every call, an
 * instance holds only one parse's state at a time.
 */
package com.sollario.reader_sdk.component.parser;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.config.IConfigManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BasicParser<T> implements IParser<T> {
    private static final String TAG = "BasicParser";

    /**
     * True only when the last input was a string starting with '<'; the XML text itself is left
     * unparsed in mXmlString.
     */
    public boolean mParsingXML = false;
    public JSONArray mRootArray;
    public JSONObject mRootJson;
    public T mResult;
    public String mXmlString;
    protected T mDefault;
    protected ReaderManager mReaderManager;
    protected IConfigManager mConfigManager;
    protected IParserManager mParserManager;
    protected IEndpointManager mEndpointManager;

    public BasicParser() {
        try
        {
            mReaderManager = ReaderManager.getInstance();
            mParserManager = mReaderManager.getParserManager();
            mConfigManager = mReaderManager.getConfigManager();
            mEndpointManager = mReaderManager.getEndpointManager();
        }
        catch(Exception e)
        {
            // A failure partway through leaves the managers not yet fetched as null, and the error
            // is reported instead of thrown.
            ContentException innerException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            innerException.setInternalException(e);
            ReaderManager.getInstance().reportError(innerException);
        }
    }

    public IConfigManager getConfigManager() {
        return mConfigManager;
    }

    public IParserManager getParserManager() {
        return mParserManager;
    }

    @Override
    public T parse(Object value) {
        // A position of -1 means no position was given.
        return parse(value, -1);
    }

    /**
     * Treats empty markers as absent: "" gives null, the Integer -1 gives null, 5 gives 5, and any
     * other non-null object comes back unchanged.
     */
    public Object parseValue(Object value) {
        if (value instanceof String) {
            String val = (String) value;
            if (!val.isEmpty()) {
                return val;
            }
        } else if (value instanceof Integer) {
            Integer val = (Integer) value;
            if (val != -1) {
                return val;
            }
        } else if (value != null) {
            return value;
        }
        return null;
    }

    public void setConfigManager(IConfigManager configManager) {
        this.mConfigManager = configManager;
    }

    @Override
    public void setDefault(T mDefault) {
        this.mDefault = mDefault;
    }

    public void setParserManager(IParserManager parserManager) {
        this.mParserManager = parserManager;
    }

    @Override
    public T parse(Object value, int position) {
        try
        {
            // Cleared first so that roots or results from an earlier parse on this instance don't
            // carry over into this one.
            mRootJson = null;
            mRootArray = null;
            mResult = null;
            mXmlString = null;
            mParsingXML = false;
            if (value instanceof JSONObject) {
                mRootJson = (JSONObject) value;
            } else if (value instanceof String) {
                String stringValue = (String) value;
                // Only the first character decides: '{' gives an object, '[' an array and '<' XML,
                // while leading whitespace or any other start leaves every root null.
                if (stringValue.startsWith("{")) {
                    mRootJson = new JSONObject(stringValue);
                } else if (stringValue.startsWith("[")) {
                    mRootArray = new JSONArray(stringValue);
                } else if (stringValue.startsWith("<")) {
                    mParsingXML = true;
                    mXmlString = stringValue;
                }
            } else if (value instanceof JSONArray) {
                mRootArray = (JSONArray) value;
            }
            // Null or unrecognised input throws here only to reach the catch below, which reports
            // it.
            if (mRootJson == null && mRootArray == null && mXmlString == null) {
                throw new NullPointerException();
            }
        }
        catch(Exception e)
        {
            ContentException innerException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            innerException.setInternalException(e);
            ReaderManager.getInstance().reportError(innerException);
        }
        // Nothing in this class assigns mResult after it is cleared, so this returns null and
        // subclasses fill the result themselves.
        return mResult;
    }
}
