package com.sollario.reader_sdk.component.reader.overlays.medialoader;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.content.MediaObject;

/**
 * Opens the popup of a tapped article (its target names the article), and passes the action of any other
 * tapped media object to the action manager.
 */
public class PSMediaLoader implements IMediaLoader {
    private static final String TAG = PSMediaLoader.class.getSimpleName();

    @Override
    public void loadMediaObject(MediaObject mediaObject) {
        if (mediaObject != null && MediaObject.MediaTypes.TYPE_ARTICLE.equalsIgnoreCase(mediaObject.getMediaType())) {
            ReaderManager.getInstance().getActionManager().notify(
                    new Action(Action.ActionName.OPEN_POPUP, TAG, Action.ActionParam.POPUP_ID, mediaObject.getTarget()));
        } else if (mediaObject != null && mediaObject.getAction() != null) {
            ReaderManager.getInstance().getActionManager().notify(mediaObject.getAction());
        }
    }
}
