package com.sollario.reader_sdk.component.reader.popups;

/**
 * Opens the articles (popups) of an edition.
 */
public interface IPopupManager {
}
