package com.sylavel.api.sports.service;

/**
 * A failed request to the sports feed: the network failed, the feed answered with an HTTP error, or
 * its body could not be read. The url is the request that failed.
 */
public class SportsError extends Exception {

    private final int code;
    private final String url;

    public SportsError(String message, String url, int code, Throwable cause) {
        super(message, cause);
        this.url = url;
        this.code = code;
    }

    /** The HTTP status, or 0 when no answer came. */
    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
