package com.sylavel.handset.utils;

/**
 * Path segments of the config URLs.
 */
public final class UrlConstants {
    /** The folder of the section config under the TCOG config prefix. */
    public static final String SECTION_CONFIG_SEGMENT = "sections";

    private UrlConstants() {}
}
