/*
 * Deserializes the configuration with a Gson that has a custom adapter for PSConfigGenericReader.
 * Each reader object is split into its settings and the rest. The rest is read by a plain Gson,
 * and the settings by a Gson that skips the backgroundColor field declared on
 * PSConfigGenericViewSettings. Failures are reported as a PARSE_FAILED ContentException, and
 * mResult is returned either way.
 */
package com.sollario.reader_sdk.component.parser.config;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericViewSettings;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.parser.BasicParser;

/**
 * Reads the reader configuration (config.json) into a PSConfig; its keys are the field names of
 * the PSConfig tree. A reader's (reader, articles) settings are reader settings, which keep
 * backgroundColor as text (their own field), so the view settings' number of the same name is not
 * read for them.
 */
public class ConfigParser extends BasicParser<PSConfig> {
    private static final String TAG = ConfigParser.class.getSimpleName();

    @Override
    public PSConfig parse(Object input) {
        super.parse(input);
        try {
            if (mRootJson != null) {
                // Gson rejects a class hierarchy that declares two fields with the same JSON name.
                // Skipping the view settings' backgroundColor leaves the reader settings' text
                // field as the only one that is read.
                final Gson readerSettingsGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getDeclaringClass() == PSConfigGenericViewSettings.class && "backgroundColor".equals(f.getName());
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        // No class is excluded as a whole; only that one field is skipped.
                        return false;
                    }
                }).create();
                // The plain Gson has no adapter for PSConfigGenericReader, so calling it from
                // inside the adapter does not re-enter the adapter.
                final Gson plainGson = new Gson();
                Gson gson = new GsonBuilder().registerTypeAdapter(PSConfigGenericReader.class,
                        (JsonDeserializer<PSConfigGenericReader>) (json, type, context) -> {
                            // The code works on a deep copy so that the element Gson handed in is
                            // left unchanged when settings is removed.
                            JsonObject readerJson = json.getAsJsonObject().deepCopy();
                            JsonElement settings = readerJson.remove("settings");
                            // With settings removed, the plain Gson fills the reader's other
                            // fields, so the view-settings exclusion never applies to them.
                            PSConfigGenericReader reader = plainGson.fromJson(readerJson, PSConfigGenericReader.class);
                            if (settings != null) {
                                // A reader without a settings key keeps whatever the plain read
                                // left in settings.
                                reader.settings = readerSettingsGson.fromJson(settings, PSConfigGenericReaderSettings.class);
                            }
                            return reader;
                        }).create();
                // Every other type in the tree is read with Gson's default reflection; only
                // PSConfigGenericReader goes through the adapter above.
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
