package com.sollario.reader_sdk.util;

/**
 * SDK-wide constants; isDebug is set by ReaderManager.init from R.bool.psutils_isdebug.
 */
public class Consts {
    public static Boolean isDebug = false;

    /** How long the popups reader waits before it takes the next tap action, in milliseconds. */
    public static final long ACTION_DELAY = 500;
}
