package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

/**
 * Settings shared by the configured views (archive, bookmarks, search, readers).
 */
public class PSConfigGenericViewSettings implements Serializable {
    public int backgroundColor;
    public int bkgCornerRadius;
    public int selectionColour;
    public int textColor;
    public int buttonColor;
    public int buttonTextColor;
}
