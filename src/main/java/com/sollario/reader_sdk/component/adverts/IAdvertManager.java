package com.sollario.reader_sdk.component.adverts;

/**
 * Supplies the adverts shown between pages; the host app sets one on the ReaderManager.
 */
public interface IAdvertManager {
}
