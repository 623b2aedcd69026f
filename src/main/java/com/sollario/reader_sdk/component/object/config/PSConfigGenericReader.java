/*
 * A view configuration that also resolves an identifier for the reader; PSConfig uses that
 * identifier as its parent id.
 */
package com.sollario.reader_sdk.component.object.config;

import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class PSConfigGenericReader extends PSConfigGenericView{

    private static final String TAG = PSConfigGenericReader.class.getSimpleName();

    public String uniqueId;

    //region Getter and Setters
    public String getUniqueId() {
        // The object's own uniqueId wins when non-empty; otherwise settings.uniqueId is used. The
        // method returns null when both are null or empty, so uniqueId "" with settings.uniqueId
        // "r1" gives "r1".
        try{
            if(!TextUtils.isEmpty(uniqueId)){
                return uniqueId;
            } else {
                PSConfigGenericReaderSettings settings = getSettings();
                if(settings != null && !TextUtils.isEmpty(settings.uniqueId)){
                    return settings.uniqueId;
                }
            }
        } catch(Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return null;
    }

    @Override
    public PSConfigGenericReaderSettings getSettings() {
        // Narrowing cast: settings must be null or a PSConfigGenericReaderSettings, or a
        // ClassCastException is thrown. Inside getUniqueId that exception is caught and reported.
        return (PSConfigGenericReaderSettings) super.getSettings();
    }
    //endregion
}
