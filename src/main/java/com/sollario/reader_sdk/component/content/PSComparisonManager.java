/*
 * Merges a list of ReaderEdition objects with their stored copies from the database, then hands
 * the same list back through a listener. compareEditions collects each edition's id and asks the
 * ReaderManager's content manager for the stored records. An anonymous listener passes the result
 * to handleDownloadedEditions, or delivers the list unchanged when the lookup fails. Matching is
 * by edition GUID ignoring case, and a stored record is merged into at most one passed edition.
 * Exceptions are wrapped in a ContentException and reported through ReaderManager instead of being
 * thrown.
 */
package com.sollario.reader_sdk.component.content;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The comparison manager compares the passed editions against their counterparts stored in the database
 * and merges the stored data into the passed ones.
 */
public class PSComparisonManager
    implements IComparisonManager
{
    /**
     * Source label on every ContentException this class reports.
     */
    private static final String TAG = "PS_"+ PSComparisonManager.class.getSimpleName();
    protected ReaderManager mReaderManager;


    /**
     * Caches the ReaderManager singleton. If getInstance throws, the error is reported and
     * mReaderManager stays null.
     */
    public PSComparisonManager()
    {
        try
        {
            mReaderManager = ReaderManager.getInstance();
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }


    @Override
    public void compareEditions(List<ReaderEdition> list, IContentManager.IContentListListener callback)
    {
        try
        {
            // A null or empty list skips the database lookup, and the callback receives that same
            // reference, which may be null.
            if (list == null || list.size() <= 0)
            {
                if (callback != null)
                {
                    callback.deliverContent(list);
                }
                return;
            }

            // One id per passed edition, in list order. This id list drives the lookup, while the
            // later matching compares getEditionGuid values.
            List<String> hashes = new ArrayList<String>(list.size());

            for (ReaderEdition passedEdition : list)
            {
                hashes.add(passedEdition.getId());
            }

            // The list and callback are captured by the listener, so the editions delivered later
            // are the same objects the caller passed in.
            mReaderManager.getContentManager().getEditionListFromDb(hashes, null, new IContentManager.IContentListListener<List<IContent>>()
            {
                @Override
                public void deliverContent(List<IContent> downloadedEditionList)
                {
                    try
                    {
                        // Merging changes the passed editions in place before they are delivered.
                        handleDownloadedEditions(list, downloadedEditionList, callback);
                    }
                    catch (Exception e)
                    {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                }

                @Override
                public void failed(ContentException error)
                {
                    try
                    {
                        // Deliver the passed editions unchanged.
                        if (callback != null)
                        {
                            callback.deliverContent(list);
                        }
                    }
                    catch (Exception e)
                    {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Only errors thrown while building the request end up here. In that case the callback
            // is never invoked.
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }


    /**
     * For each passed edition, scans the remaining stored contents for a ReaderEdition whose GUID
     * matches, merges it in, and removes it so it cannot match again. The stored list is mutated,
     * so it must support Iterator.remove. Non-ReaderEdition entries are skipped and stay in the
     * list. Example: passed [A, B, C] and stored [b, a]. A merges a, leaving [b]. B merges b,
     * leaving the list empty. The loop then stops before C, which is delivered unmerged.
     */
    protected void handleDownloadedEditions(List<ReaderEdition> passedEditionList, List<IContent> downloadedEditionPresList, IContentManager.IContentListListener callback)
    {

        try
        {
            /** Find stored editions and merge them in with the passed ones if we know about them **/
            if (downloadedEditionPresList != null && downloadedEditionPresList.size() > 0)
            {

                for (ReaderEdition passedEdition : passedEditionList)
                {
                    Iterator<IContent> iterator = downloadedEditionPresList.iterator();

                    while (iterator.hasNext())
                    {
                        IContent current = iterator.next();

                        if (current instanceof ReaderEdition)
                        {
                            ReaderEdition downloadedEdition = (ReaderEdition) current;

                            // A null GUID on a passed edition throws here. The catch reports it,
                            // and the callback is not called.
                            if (passedEdition.getEditionGuid().equalsIgnoreCase(downloadedEdition.getEditionGuid()))
                            {
                                // Now merge them
                                passedEdition.mergeWith(downloadedEdition);
                                iterator.remove();
                                break;
                            }
                        }
                    }

                    // Stops early once every stored record has been consumed, because no later
                    // passed edition can match.
                    if (downloadedEditionPresList.isEmpty())
                    {
                        break;
                    }

                }

            }

            // The callback gets the original list instance, with its merged editions.
            if (callback != null)
            {
                callback.deliverContent(passedEditionList);
            }

        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }
}
