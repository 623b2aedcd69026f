package com.sollario.reader_sdk.component.listener;

import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Hears when something has loaded, or why it failed.
 */
public interface LoadingCallback {
    void loaded(boolean success);

    void failed(ContentException e);
}
