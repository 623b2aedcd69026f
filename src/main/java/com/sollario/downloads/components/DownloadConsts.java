package com.sollario.downloads.components;

/**
 * Switches of the downloads library.
 */
public final class DownloadConsts {
    /** Whether big downloads show in the system's downloads list. */
    public static boolean SHOW_IN_DOWNLOADS_UI = false;

    private DownloadConsts() {
    }
}
