/*
 * Holds the classes chosen for eight reader screens (archive, bookmarks, downloads, popup
 * container, saved popups, search, page browser and popups) and remembers each choice across runs
 * by writing the class name into the private "system_preferences" SharedPreferences. The
 * constructor fetches the ReaderManager singleton and then reloads each recorded name through
 * Class.forName, so a new instance starts with the last saved selection. Each class setter assigns
 * its field first and then persists it under the same key the loader reads. Request codes live
 * only in an in-memory map. Exceptions are wrapped in a ContentException and passed to
 * ReaderManager.reportError instead of being thrown.
 */
package com.sollario.reader_sdk.component.misc;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.fragment.reader.PSEditionReader;

import java.util.HashMap;

public class PSClassManager implements IClassManager
{
    private static final String TAG                   = PSClassManager.class.getSimpleName();

    /**
     * Request codes keyed by caller-chosen strings. They are never written to preferences, so
     * every new instance starts with none, and getClassRequestCode answers -1 until
     * setClassRequestCode fills them.
     */
    private HashMap<String, Integer> mClassRequestCodes;

    /**
     * These class fields stay null unless the constructor restored a recorded name or a setter
     * assigned them. Only getPopupsClass substitutes a default.
     */
    private Class               mArchiveClass;
    private Class               mBookmarksClass;
    private Class               mDownloadsClass;
    private Class               mPopupClass;
    private Class               mSavedPopupsClass;
    private Class               mSearchClass;
    private Class               mPageBrowserClass;
    private Class               mPopupsClass;

    private ReaderManager       mReaderManager;

    public PSClassManager()
    {
        try
        {
            mClassRequestCodes              = new HashMap<>();
            // mReaderManager must be set before checkForRecordedClasses runs, because
            // getRecordedClass reads the application context through it. Reversing the order would
            // make each lookup fail inside its own try, get reported, and leave all classes null.
            mReaderManager                  = ReaderManager.getInstance();
            checkForRecordedClasses();
        }
        catch (Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Each key here must match the key its setter passes to saveSelectedClass, otherwise a saved
     * choice is written but never reloaded. A missing or unloadable entry leaves the field
     * untouched.
     */
    private void checkForRecordedClasses()
    {
        try
        {
            Class recordedClass = getRecordedClass("class_archivecls");
            if(recordedClass != null)
            {
                mArchiveClass = recordedClass;
            }

            recordedClass = getRecordedClass("class_bookmarkscls");
            if(recordedClass != null)
            {
                mBookmarksClass = recordedClass;
            }

            recordedClass = getRecordedClass("class_downloadscls");
            if(recordedClass != null)
            {
                mDownloadsClass = recordedClass;
            }

            recordedClass = getRecordedClass("class_popupcontainercls");
            if(recordedClass != null)
            {
                mPopupClass = recordedClass;
            }

            recordedClass = getRecordedClass("class_savedpopupscls");
            if(recordedClass != null)
            {
                mSavedPopupsClass = recordedClass;
            }

            recordedClass = getRecordedClass("class_searchcls");
            if(recordedClass != null)
            {
                mSearchClass = recordedClass;
            }

            recordedClass = getRecordedClass("class_pagebrowsercls");
            if(recordedClass != null)
            {
                mPageBrowserClass = recordedClass;
            }

            recordedClass = getRecordedClass("class_popupscls");
            if(recordedClass != null)
            {
                mPopupsClass = recordedClass;
            }
        }
        catch (Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Returns null in four cases: the application context is not yet available; the key was never
     * written, so the empty default fails the isEmpty check; the stored value is the "[nullClass]"
     * marker in any letter case; or Class.forName cannot find the stored name. In the last case
     * the ClassNotFoundException is also reported.
     */
    private Class getRecordedClass(String key)
    {
        Class recordedClass = null;
        try
        {
            Application application = mReaderManager.getApplicationContext();
            if(application != null)
            {
                SharedPreferences sharedPreferences = application.getSharedPreferences("system_preferences", Context.MODE_PRIVATE);
                String className = sharedPreferences.getString(key, "");
                if(!TextUtils.isEmpty(className) && !className.equalsIgnoreCase("[nullClass]"))
                {
                    recordedClass = Class.forName(className);
                }
            }
        }
        catch (Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return recordedClass;
    }

    /**
     * A null class makes getName throw, which is caught and reported, so the saved entry
     * keeps its previous value. Nothing is saved when the application context is not available
     * yet.
     */
    private void saveSelectedClass(String key, Class classObject)
    {
        try
        {
            Application application = mReaderManager.getApplicationContext();
            if(application != null)
            {
                // getName gives the binary name, such as "Outer$Inner" for a nested class. That is
                // the form Class.forName in getRecordedClass expects when reading it back.
                String classPath = classObject.getName();
                SharedPreferences sharedPreferences = application.getSharedPreferences("system_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(key, classPath);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a later getRecordedClass in the same process already sees the new
                // name.
                editor.apply();
            }
        }
        catch (Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public Class getArchiveClass()
    {
        return mArchiveClass;
    }

    public Class getBookmarksClass()
    {
        return mBookmarksClass;
    }

    /**
     * Returns the stored code, or -1 for a null or empty key, an unknown key, or a missing map.
     * For example, after setClassRequestCode("search", 42) this returns 42 for "search" and -1 for
     * "bookmarks".
     */
    public int getClassRequestCode(String classKey)
    {
        try
        {
            if(mClassRequestCodes != null)
            {
                if (!TextUtils.isEmpty(classKey) && mClassRequestCodes.containsKey(classKey))
                {
                    return mClassRequestCodes.get(classKey);
                }
            }
        }
        catch(Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }

        return -1;
    }

    @Override
    public Class getDownloadsClass() {
        return mDownloadsClass;
    }

    @Override
    public Class getPopupClass() {
        return mPopupClass;
    }

    @Override
    public Class getSavedPopupsClass() {
        return mSavedPopupsClass;
    }

    @Override
    public Class getSearchClass() {
        return mSearchClass;
    }

    @Override
    public Class getPageBrowserClass() {
        return mPageBrowserClass;
    }

    /**
     * Falls back to PSEditionReader when nothing was set or restored. The fallback is cached in
     * the field but not in preferences. So after setPopupsClass(null), the next call returns
     * PSEditionReader again, while the stored name keeps its earlier value.
     */
    @Override
    public Class getPopupsClass()
    {
        try
        {
            if(mPopupsClass == null)
            {
                mPopupsClass = PSEditionReader.class;
            }
        }
        catch(Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return mPopupsClass;
    }

    /**
     * This setter has no try block of its own because saveSelectedClass catches its own failures.
     * The field is assigned first, so it holds the new class even when persisting fails.
     */
    @Override
    public void setArchiveClass(Class classObject)
    {
        mArchiveClass = classObject;
        saveSelectedClass("class_archivecls", classObject);
    }

    public void setBookmarksClass(Class classObject)
    {
        try
        {
            mBookmarksClass = classObject;
            saveSelectedClass("class_bookmarkscls", classObject);
        }
        catch(Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Replaces any earlier code for the key. A null or empty key is accepted here, but
     * getClassRequestCode refuses such keys and returns -1 for them.
     */
    public void setClassRequestCode(String classKey, int code)
    {
        try
        {
            if(mClassRequestCodes != null)
            {
                if(mClassRequestCodes.containsKey(classKey))
                {
                    mClassRequestCodes.remove(classKey);
                }
                mClassRequestCodes.put(classKey, code);
            }
        }
        catch(Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void setDownloadsClass(Class classObject)
    {
        try
        {
            mDownloadsClass = classObject;
            saveSelectedClass("class_downloadscls", classObject);
        }
        catch(Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void setPageBrowserClass(Class classObject)
    {
        try
        {
            mPageBrowserClass = classObject;
            saveSelectedClass("class_pagebrowsercls", classObject);
        }
        catch(Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void setPopupClass(Class classObject)
    {
        try
        {
            mPopupClass = classObject;
            saveSelectedClass("class_popupcontainercls", classObject);
        }
        catch(Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void setPopupsClass(Class classObject)
    {
        try
        {
            mPopupsClass = classObject;
            saveSelectedClass("class_popupscls", classObject);
        }
        catch(Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void setSavedPopupsClass(Class classObject)
    {
        try
        {
            mSavedPopupsClass = classObject;
            saveSelectedClass("class_savedpopupscls", classObject);
        }
        catch(Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void setSearchClass(Class classObject)
    {
        try
        {
            mSearchClass = classObject;
            saveSelectedClass("class_searchcls", classObject);
        }
        catch(Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }
}
