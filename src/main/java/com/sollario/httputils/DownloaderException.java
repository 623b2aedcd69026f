/*
 * Carries the cause of a download failure: an ERROR kind, the underlying exception, the HTTP
 * response code and an optional reason text. The kind's name becomes the exception message, and
 * the underlying exception becomes its cause.
 */
package com.sollario.httputils;

/**
 * Why a download failed: the kind of failure, the exception behind it and the HTTP status.
 */
public class DownloaderException extends Exception {

    /**
     * SollarioDownloadManager produces EXCEPTION, REQUEST_TIMEOUT and the HTTP-status kinds that
     * errorFor maps.
     */
    public enum ERROR {
        EXCEPTION,
        NO_NETWORK_NOCACHE,
        REQUEST_BAD_REQUEST,
        REQUEST_UNAUTHORIZED,
        REQUEST_FORBIDDEN,
        REQUEST_404,
        REQUEST_TIMEOUT,
        REQUEST_TIMEOUT_SLOW,
        REQUEST_TOO_SLOW,
        REQUEST_INTERNALSERVERERROR,
        REQUEST_SERVICE_UNAVAILABLE,
        REQUEST_OTHERHTTPCODE,
        REQUEST_CANCELLED
    }

    private ERROR mError;
    private Exception mInternalException;
    /**
     * Zero when the failure came with no HTTP status.
     */
    private int mResponseCode;
    /**
     * None of the constructors sets it, so it stays null until setReason is called.
     */
    private String mReason;

    public DownloaderException(ERROR error) {
        this(error, null, 0);
    }

    public DownloaderException(ERROR error, Exception internalException, int responseCode) {
        // A null error gives a null message.
        super(error == null ? null : error.name(), internalException);
        mError = error;
        mInternalException = internalException;
        mResponseCode = responseCode;
    }

    public ERROR error() {
        return mError;
    }

    /**
     * Changes only the stored kind; the message fixed at construction keeps the old name.
     */
    public void setError(ERROR error) {
        mError = error;
    }

    /**
     * Returns the same field as getInternalException.
     */
    public Exception innerException() {
        return mInternalException;
    }

    public Exception getInternalException() {
        return mInternalException;
    }

    public void setInternalException(Exception internalException) {
        mInternalException = internalException;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }
}
