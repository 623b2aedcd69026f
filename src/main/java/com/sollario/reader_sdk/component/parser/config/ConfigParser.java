package com.sollario.reader_sdk.component.parser.config;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericViewSettings;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.parser.BasicParser;

/**
 * Reads the reader configuration (config.json) into a PSConfig; its keys are the field names of
 * the PSConfig tree. A reader's settings keep backgroundColor as text (their own field), so the
 * view settings' number of the same name is not read for them.
 */
public class ConfigParser extends BasicParser<PSConfig> {
    private static final String TAG = ConfigParser.class.getSimpleName();

    @Override
    public PSConfig parse(Object input) {
        super.parse(input);
        try {
            if (mRootJson != null) {
                final Gson readerSettingsGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getDeclaringClass() == PSConfigGenericViewSettings.class && "backgroundColor".equals(f.getName());
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).create();
                Gson gson = new GsonBuilder().registerTypeAdapter(PSConfigGenericReaderSettings.class,
                        (JsonDeserializer<PSConfigGenericReaderSettings>) (json, type, context) ->
                                readerSettingsGson.fromJson(json, PSConfigGenericReaderSettings.class)).create();
                mResult = gson.fromJson(mRootJson.toString(), PSConfig.class);
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.PARSE_FAILED, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return mResult;
    }
}
