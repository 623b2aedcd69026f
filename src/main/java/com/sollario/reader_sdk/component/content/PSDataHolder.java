/*
 * Keeps objects in memory in a single HashMap keyed by string tag, reached through a singleton
 * created lazily. PSCourierManager saves, reads, and removes entries through it. emptyTheVaults
 * swaps in a new map, which drops everything at once. Nothing is persisted, and exceptions from
 * map operations are reported through ReaderManager instead of being thrown.
 */
package com.sollario.reader_sdk.component.content;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.HashMap;

/**
 * Allows in-memory storage of things for the lifetime of the app
 *
 */
public class PSDataHolder
{

    private static final String TAG = "PSDataHolder";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PSDataHolder psDataHolder;

    private HashMap<String, Object> mDataBase;

    /**
     * The constructor is public, so instances with their own separate maps can exist alongside the
     * singleton.
     */
    public PSDataHolder()
    {
        try
        {
            mDataBase = new HashMap<>();
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    public static PSDataHolder getInstance()
    {
        if (psDataHolder == null)
        {
            psDataHolder = new PSDataHolder();
        }
        return psDataHolder;
    }

    public void emptyTheVaults()
    {
        try
        {
            // Assigning a new map discards every stored entry in one step.
            mDataBase = new HashMap<>();
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    public Object getData(String tag)
    {

        try
        {
            // Because of the containsKey check, a tag that is missing and a tag stored with a null
            // value both return null.
            if (mDataBase.containsKey(tag))
            {
                return mDataBase.get(tag);
            }
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return null;
    }

    public void removeData(String tag)
    {
        try
        {
            if (mDataBase.containsKey(tag))
            {
                mDataBase.remove(tag);
            }
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    public void saveData(String tag, Object object)
    {

        try
        {
            // An existing entry for the tag is replaced, so the object saved last under a tag
            // wins. HashMap also accepts null as a tag.
            if (mDataBase.containsKey(tag))
            {
                mDataBase.remove(tag);
            }
            mDataBase.put(tag, object);
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }
}
