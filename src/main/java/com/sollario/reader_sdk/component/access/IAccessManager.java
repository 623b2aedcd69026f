package com.sollario.reader_sdk.component.access;

/**
 * Decides what content the reader may open; the host app sets one on the ReaderManager.
 */
public interface IAccessManager {
}
