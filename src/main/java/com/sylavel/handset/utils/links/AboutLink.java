package com.sylavel.handset.utils.links;

/**
 * The pages that the settings screen opens (extra goto_page of SettingsActivity).
 */
public enum AboutLink {
    ABOUT,
    NOTIFICATION,
    TERMS,
    PRIVACY,
    NIELSEN,
    FAQ,
    CAPI,
    FONT_SIZE,
    PAPER_DOWNLOAD
}
