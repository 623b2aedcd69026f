package com.sollario.reader_sdk.component.object.navigation;

import com.sollario.reader_sdk.component.object.config.PSConfigItem;

/**
 * One entry of a menu list: the configured item it shows.
 */
public class NavigationItem {
    private PSConfigItem mConfigItem;

    public NavigationItem() {
    }

    public NavigationItem(PSConfigItem configItem) {
        mConfigItem = configItem;
    }

    public PSConfigItem getConfigItem() {
        return mConfigItem;
    }

    public void setConfigItem(PSConfigItem configItem) {
        mConfigItem = configItem;
    }
}
