/*
 * Declares which class is used for each of seven features: archive, downloads, page browser,
 * popup, popups, saved popups and search. Each feature has one getter and one setter, so a host
 * app can put its own class in place of any of them. The classes are raw Class values, so nothing
 * checks their type when they are set.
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

public interface IClassManager {
    Class getArchiveClass();
    Class getDownloadsClass();
    Class getPopupClass();
    Class getSavedPopupsClass();
    Class getSearchClass();
    Class getPageBrowserClass();
    Class getPopupsClass();
    void setArchiveClass(Class classObject);
    void setDownloadsClass(Class classObject);
    void setPageBrowserClass(Class classObject);
    void setPopupClass(Class classObject);
    void setPopupsClass(Class classObject);
    void setSavedPopupsClass(Class classObject);
    void setSearchClass(Class classObject);
}
