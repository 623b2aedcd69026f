package com.sollario.reader_sdk.component.listener;

import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Hears why a job failed.
 */
public interface BaseListener {
    void failed(ContentException e);
}
