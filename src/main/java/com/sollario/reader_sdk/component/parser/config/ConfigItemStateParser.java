/*
 * Maps a JSON object onto PSConfigItemState with a plain Gson and reports any mapping error as a
 * PARSE_FAILED ContentException. It returns mResult in either case.
 */
package com.sollario.reader_sdk.component.parser.config;

import com.google.gson.Gson;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.parser.BasicParser;

/**
 * Reads one item state (as defaultState.json holds it) into a PSConfigItemState; its keys are the
 * field names of PSConfigItemState.
 */
public class ConfigItemStateParser extends BasicParser<PSConfigItemState> {
    private static final String TAG = ConfigItemStateParser.class.getSimpleName();

    @Override
    public PSConfigItemState parse(Object input) {
        // The base parse runs first, and mRootJson is read only after it.
        super.parse(input);
        try {
            if (mRootJson != null) {
                // Gson reads the object's text again. Keys with no matching field are ignored, and
                // fields with no key keep their defaults.
                mResult = new Gson().fromJson(mRootJson.toString(), PSConfigItemState.class);
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.PARSE_FAILED, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return mResult;
    }
}
