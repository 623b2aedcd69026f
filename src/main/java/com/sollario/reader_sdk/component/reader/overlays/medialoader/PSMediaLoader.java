package com.sollario.reader_sdk.component.reader.overlays.medialoader;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.MediaObject;

/**
 * Passes the action of a tapped media object to the action manager.
 */
public class PSMediaLoader implements IMediaLoader {
    @Override
    public void loadMediaObject(MediaObject mediaObject) {
        if (mediaObject != null && mediaObject.getAction() != null) {
            ReaderManager.getInstance().getActionManager().notify(mediaObject.getAction());
        }
    }
}
