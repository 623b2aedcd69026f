package com.sollario.reader_sdk.component.listener;

/**
 * Hears when overlays have been drawn onto a page.
 */
public interface RenderingFinishedListener {
    void renderingFinished();
}
