package com.sollario.reader_sdk.component.listener;

import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Hears when a reader has loaded its content, or why it failed.
 */
public interface ReaderLoadListener {
    void loaded();

    void failed(ContentException e);
}
