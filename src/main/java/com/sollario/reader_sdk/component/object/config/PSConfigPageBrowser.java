/*
 * Groups a page browser's header bar with its settings; unlike PSConfigMenu it has no method that
 * collects the header's image URLs itself.
 */
package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

public class PSConfigPageBrowser implements Serializable {

    public PSConfigNavigationBar header;
    public PSConfigPageBrowserSettings settings;


    public PSConfigNavigationBar getHeader() {
        return header;
    }

    public PSConfigPageBrowserSettings getSettings() {
        return settings;
    }

    public void setHeader(PSConfigNavigationBar header) {
        this.header = header;
    }

    public void setSettings(PSConfigPageBrowserSettings settings) {
        this.settings = settings;
    }
}
