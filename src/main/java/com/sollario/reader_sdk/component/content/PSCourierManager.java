/*
 * Hands objects between Android components without serializing them. The object is stored in the
 * PSDataHolder singleton under a tag chosen by the caller, and only that tag string goes into a
 * Bundle or Intent. The receiving side reads the tag back, fetches the object, and removes it from
 * the holder, so each stored object can be obtained only once. The shorter overloads use the key
 * "arg_courier_id", and the customArgument overloads let callers pick the key, which both sides
 * must share. Errors are reported through ReaderManager and never thrown.
 */
package com.sollario.reader_sdk.component.content;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Passes objects through the in-memory PSDataHolder, putting only their key into bundles and intents.
 *
 */

public class PSCourierManager
    implements ICourierManager
{

    private static final String TAG = "PS_"+ PSCourierManager.class.getSimpleName();
    private final Application mApplication;
    private ReaderManager mReaderManager;

    /**
     * Clearing the holder here drops any object saved before this manager was created, so a
     * hand-off that is still pending would later obtain null.
     */
    public PSCourierManager(Application application)
    {
        mApplication = application;
        try
        {
            mReaderManager = ReaderManager.getInstance();

            // Start fresh with the data holder.
            PSDataHolder.getInstance().emptyTheVaults();
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }


    @Override
    public Object obtainObjectFromBundle(Bundle bundle)
    {
        // Default key, which must match the one used by passObjectViaBundle(bundle, object, tag).
        return obtainObjectFromBundle(bundle, "arg_courier_id");
    }


    @Override
    public Object obtainObjectFromIntent(Intent intent)
    {
        return obtainObjectFromIntent(intent, "arg_courier_id");
    }


    @Override
    public void passObjectViaBundle(Bundle bundle, Object object, String tag)
    {
        try
        {
            passObjectViaBundle(bundle, object, tag, "arg_courier_id");
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }


    @Override
    public void passObjectViaIntent(Intent intent, Object object, String tag)
    {
        try
        {
            passObjectViaIntent(intent, object, tag, "arg_courier_id");
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    @Override
    public Object obtainObjectFromBundle(Bundle bundle, String customArgument)
    {
        Object object = null;

        try {
            // A null bundle throws here. The error is reported, and the method returns null.
            String tag = bundle.getString(customArgument);
            // A missing or empty tag returns null without touching the holder.
            if (TextUtils.isEmpty(tag)) {
                return object;
            }
            object = PSDataHolder.getInstance().getData(tag);

            // A tag with no stored object returns null. This happens when the object was already
            // obtained, when the vaults were emptied, or when null was stored under that tag.
            if (object == null) {
                return null;
            }

            // Removing after the read makes the hand-off one-shot, so a second call with the same
            // bundle returns null.
            PSDataHolder.getInstance().removeData(tag);
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

        return object;
    }


    @Override
    public Object obtainObjectFromIntent(Intent intent, String customArgument)
    {
        Object object = null;

        try {
            // Same flow as the Bundle version, with the tag read from the intent's string extra.
            String tag = intent.getStringExtra(customArgument);
            if (TextUtils.isEmpty(tag)) {
                return object;
            }
            object = PSDataHolder.getInstance().getData(tag);

            if (object == null) {
                return null;
            }

            PSDataHolder.getInstance().removeData(tag);
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

        return object;
    }

    @Override
    public void passObjectViaBundle(Bundle bundle, Object object, String tag, String customArgument)
    {
        try
        {
            // Saving under a tag that is already in use replaces the earlier object. Example: if
            // two senders both use tag "x", the first receiver gets the second object, and the
            // second receiver gets null.
            PSDataHolder.getInstance().saveData(tag, object);
            // Only the tag is written. saveData reports its own errors, so the key is put even if
            // storing failed.
            bundle.putString(customArgument, tag);
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    @Override
    public void passObjectViaIntent(Intent intent, Object object, String tag, String customArgument)
    {
        try
        {
            PSDataHolder.getInstance().saveData(tag, object);
            // Same order as the Bundle version: the object is stored first, then the tag is
            // written as an intent extra.
            intent.putExtra(customArgument, tag);
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }


}
