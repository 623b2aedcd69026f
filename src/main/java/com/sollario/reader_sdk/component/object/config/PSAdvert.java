package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

/**
 * The advert configured for a reader: its unit id, its size (an AdSize name such as "BANNER") and
 * whether it shows above the toolbar and below the footer.
 */
public class PSAdvert implements Serializable {
    public String adUnit;
    public String adType;
    public boolean showTopBarAd;
    public boolean showBottomBarAd;
}
