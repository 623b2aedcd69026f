package com.sollario.reader_sdk.component.reader.popups;

/**
 * The SDK's popup manager; popups open through the OPEN_POPUP action.
 */
public class PSPopupManager implements IPopupManager {
}
