package com.sollario.reader_sdk.component.images;

import com.sollario.reader_sdk.R;

import java.io.Serializable;

/**
 * How an image is loaded: its placeholder and fallback drawables, whether the memory cache is
 * used, whether a downloaded copy is looked for first, whether it is encrypted, and where it is
 * kept. Both drawables are the cover placeholder unless a caller sets its own.
 */
public class ImageOptions implements Serializable {
    public int placeholderResource = R.drawable.cover_placeholder;
    public int fallbackResource = R.drawable.cover_placeholder;
    public boolean useMemCache = true;
    public boolean checkForDownloaded;
    public boolean isEncrypted;
    public String requestedPath;

    public ImageOptions() {
    }

    public ImageOptions(ImageOptions other) {
        placeholderResource = other.placeholderResource;
        fallbackResource = other.fallbackResource;
        useMemCache = other.useMemCache;
        checkForDownloaded = other.checkForDownloaded;
        isEncrypted = other.isEncrypted;
        requestedPath = other.requestedPath;
    }
}
