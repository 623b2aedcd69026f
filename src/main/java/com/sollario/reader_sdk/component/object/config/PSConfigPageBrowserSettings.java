package com.sollario.reader_sdk.component.object.config;

/**
 * Settings of the page browser.
 */
public class PSConfigPageBrowserSettings extends PSConfigGenericViewSettings {
}
