package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

/**
 * The colours of a navigation bar's tabs.
 */
public class PSConfigTabBarSettings implements Serializable {
    public int mHairlineColor;
    public int mSelectedTabTextColor;
    public int mTabTextColor;
}
