/*
 * Exception carrying a Reason code, the source that raised it, and optionally an inner exception.
 * Most constructors use the reason's name as the message. When an inner exception is set,
 * printStackTrace prints its trace instead of this exception's own. A separate constructor maps a
 * downloader error onto a reason.
 */
package com.sollario.reader_sdk.component.object.content;

import com.sollario.httputils.DownloaderException;

public class ContentException extends Exception
{
    public enum Reason
    {
        UNKNOWN,
        MISSING_CACHE,
        CACHE_ERROR,
        CONNECTION_ERROR,
        INVALID_URL,
        INVALID_PAGES,
        INVALID_EDITION,
        CANT_RECOVER,
        CONFIG_NOT_READY,
        CONFIG_INCOMPLETE,
        ZIP_ERROR,
        ALREADY_DOWNLOADED,
        DOWNLOADER_EXCEPTION,
        EXCEPTION,
        INVALID_IMAGE,
        PARSE_FAILED,
        INVALID_PUBLICATION,
        CANCELLED,
        TIMEOUT,
        INVALID_ARTICLES,
        FAILED_DUPLICATE_REQUESTS,
        INVALID_REQUEST, DECRYPTION_FAILED, FILE_NOT_FOUND
    }

    private Reason mReason;
    private String mSource;
    private Exception mInternalException;

    public Exception getInternalException()
    {
        return mInternalException;
    }
    public Reason getReason()
    {
        return mReason;
    }
    public String getSource()
    {
        return mSource;
    }

    @Override
    public void printStackTrace()
    {
        // When an inner exception exists, only its trace is printed and this exception's own stack
        // is not shown.
        if(mInternalException != null)
        {
            mInternalException.printStackTrace();
        }
        else
        {
            super.printStackTrace();
        }
    }
    /**
     * Returns this so it can be chained after construction. It does not set the standard cause, so
     * getCause keeps whatever the constructor set.
     */
    public ContentException setInternalException(Exception internalException)
    {
        mInternalException = internalException;
        return this;
    }
    public void setReason(Reason reason)
    {
        mReason = reason;
    }
    public void setSource(String source)
    {
        mSource = source;
    }

    public ContentException(Reason reason)
    {
        // The message is the enum name, so Reason.TIMEOUT gives the message "TIMEOUT".
        super(reason.name());
        mReason = reason;
    }
    public ContentException(Reason reason, String source)
    {
        super(reason.name());
        mReason = reason;
        mSource = source;
    }
    public ContentException(Reason reason, String message, String source)
    {
        super(message);
        mReason = reason;
        mSource = source;
    }
    public ContentException(Reason reason, String source, Exception internalException)
    {
        // The inner exception is kept both as the standard cause and in mInternalException.
        super(reason.name(), internalException);
        mReason = reason;
        mSource = source;
        mInternalException = internalException;
    }
    public ContentException(Reason reason, String message, String source, Exception internalException)
    {
        super(message, internalException);
        mReason = reason;
        mSource = source;
        mInternalException = internalException;
    }
    public ContentException(String source, DownloaderException downloaderException)
    {
        mSource = source;
        // Only a downloader error of type EXCEPTION yields a specific reason: DOWNLOADER_EXCEPTION
        // when it wraps nothing, otherwise EXCEPTION with the wrapped exception kept as the inner
        // one. A null argument or any other error type gives UNKNOWN. No message is passed to the
        // superclass here.
        if(downloaderException != null && downloaderException.error() == DownloaderException.ERROR.EXCEPTION)
        {
            if(downloaderException.innerException() == null)
            {
                mReason = Reason.DOWNLOADER_EXCEPTION;
            }
            else
            {
                mReason = Reason.EXCEPTION;
                mInternalException = downloaderException.innerException();
            }
        }
        else
        {
            mReason = Reason.UNKNOWN;
        }
    }
}
