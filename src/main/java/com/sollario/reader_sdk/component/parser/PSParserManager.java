/*
 * Runs a parser synchronously and reports any exception it throws to ReaderManager as a
 * PARSE_FAILED ContentException. It then tells an optional listener whether a non-null result came
 * back.
 */
package com.sollario.reader_sdk.component.parser;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Runs a parser on the calling thread and returns its result; the listener hears successful when
 * there is a result and failed otherwise.
 */
public class PSParserManager implements IParserManager {
    private static final String TAG = "PS_" + PSParserManager.class.getSimpleName();

    @Override
    public <T> T parse(IParser<T> parser, Object value, IParserListener listener) {
        // Passing -1 selects the whole-value parse.
        return parse(parser, value, -1, listener);
    }

    @Override
    public <T> T parse(IParser<T> parser, Object value, int position, IParserListener listener) {
        T result = null;
        try {
            // A negative position parses the whole value; zero or more parses the item at that
            // position.
            result = position < 0 ? parser.parse(value) : parser.parse(value, position);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.PARSE_FAILED, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        if (listener != null) {
            // A parser that returns null without throwing is also reported to the listener as
            // failed.
            if (result != null) {
                listener.successful();
            } else {
                listener.failed();
            }
        }
        return result;
    }
}
