/*
 * Builds directory path strings for editions and pages under one of two roots: a temporary root
 * that starts as the app cache directory, and a persistent root that starts as the app files
 * directory. Both roots can be replaced through the setters. getCurrentPathForContent and
 * getUpdatedPathForContent choose the root from the content's bookmark, download, and zip flags.
 * They then go through getPathForEdition or getPathForPage, which append publication and edition
 * identifiers with buildPath. Only strings are produced; no directories are created here.
 */
package com.sollario.reader_sdk.component.content;

import android.app.Application;
import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;

/**
 * Determine paths for contents
 */
public class PSPathManager
    implements IPathManager
{

    private static final String TAG = "PSPathManager";

    private final Application mApplication;
    private String mTempPath;
    private String mPersistentPath;

    public PSPathManager(Application application)
    {
        mApplication = application;


        // Roots are read once at construction; after that, only setTempPath and setPersistentPath
        // change them.
        mTempPath = getDefaultCacheDir();
        mPersistentPath = getDefaultFilesDir();
    }

    private String getDefaultCacheDir()
    {
        return mApplication.getCacheDir().getAbsolutePath();
    }


    private String getDefaultFilesDir()
    {
        return mApplication.getFilesDir().getAbsolutePath();
    }


    @Override
    public String buildPath(String baseDir, String... dirStrings)
    {
        // Joins the non-empty segments with "/" and always ends with a trailing slash.
        // TextUtils.isEmpty skips null and "" segments. Example: baseDir "/root", segments "pub1",
        // "", "ed9" gives "/root/pub1/ed9/". With no segments, the result is "/root/".
        StringBuilder builder = new StringBuilder(baseDir);
        for (final String dirString : dirStrings)
        {
            if (!TextUtils.isEmpty(dirString))
            {
                builder.append("/");
                builder.append(dirString);
            }

        }

        builder.append("/");

        return builder.toString();
    }


    @Override
    public String getCurrentPathForContent(IContent content)
    {
        String path = null;

        try
        {
            // Content that is neither a page nor an edition falls through, and the method returns
            // null.
            if (content instanceof BaseReaderPage)
            {
                BaseReaderPage page = (BaseReaderPage) content;
                // For the current location, the persistent root is used when the content is
                // bookmarked, downloaded, or from a zip. Otherwise the temporary root is used.
                path = getPathForPage(page, content.isBookmarked() || content.isDownloaded() || content.isFromZip());
            }

            else if (content instanceof ReaderEdition)
            {
                ReaderEdition edition = (ReaderEdition) content;
                path = getPathForEdition(edition, content.isBookmarked() || content.isDownloaded() || content.isFromZip());
            }
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

        return path;
    }


    @Override
    public String getPathForEdition(ReaderEdition readerEdition, boolean persistent)
    {
        // Segment order is publication then edition. Editions supply getPublicationId, while pages
        // supply getPubGuid.
        return (persistent) ? getPersistentDirFor(readerEdition.getPublicationId(), readerEdition.getEditionGuid()) : getTempDirFor(readerEdition.getPublicationId(), readerEdition.getEditionGuid());
    }


    @Override
    public String getPathForPage(BaseReaderPage page, boolean persistent)
    {
        return (persistent) ? getPersistentDirFor(page.getPubGuid(), page.getEditionGuid()) : getTempDirFor(page.getPubGuid(), page.getEditionGuid());
    }


    @Override
    public String getPersistentCacheDir()
    {
        return mPersistentPath;
    }


    @Override
    public String getPersistentDirFor(String... dirStrings)
    {
        return buildPath(getPersistentCacheDir(), dirStrings);
    }


    @Override
    public String getTempCacheDir()
    {
        return mTempPath;
    }


    @Override
    public String getTempDirFor(String... dirStrings)
    {
        return buildPath(getTempCacheDir(), dirStrings);
    }


    @Override
    public String getUpdatedPathForContent(IContent content)
    {
        String path = null;

        try
        {
            if (content instanceof BaseReaderPage)
            {
                BaseReaderPage page = (BaseReaderPage) content;
                // Unlike getCurrentPathForContent, this picks the persistent root only when the
                // content is neither bookmarked nor downloaded, and isFromZip is not consulted.
                // Example: a bookmarked page gets its temporary path here but its persistent path
                // from getCurrentPathForContent.
                path = getPathForPage(page, !content.isBookmarked() && !content.isDownloaded());
            }

            else if (content instanceof ReaderEdition)
            {
                ReaderEdition edition = (ReaderEdition) content;
                path = getPathForEdition(edition, !content.isBookmarked() && !content.isDownloaded());
            }
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

        return path;
    }

    @Override
    public void setPersistentPath(String path)
    {
        // Takes effect for every path built afterwards. The value is not validated.
        mPersistentPath = path;
    }

    @Override
    public void setTempPath(String path)
    {
        mTempPath = path;
    }
}
