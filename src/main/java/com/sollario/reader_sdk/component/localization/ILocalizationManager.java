package com.sollario.reader_sdk.component.localization;

/**
 * Supplies translated texts; the host app sets one on the ReaderManager.
 */
public interface ILocalizationManager {
}
