package com.sollario.reader_sdk.component.listener;

/**
 * Hears which page of a spread the user picked.
 */
public interface PageSelectedListener {
    void leftPageSelected();

    void rightPageSelected();
}
